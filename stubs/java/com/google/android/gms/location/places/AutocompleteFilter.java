// Stand-in for com.google.android.gms.location.places.AutocompleteFilter (old play-services-places,
// not on Maven Central): a filter of autocomplete results by country and place type.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private final String country;
    private final int typeFilter;

    private AutocompleteFilter(String country, int typeFilter) {
        this.country = country;
        this.typeFilter = typeFilter;
    }

    public static final class Builder {
        private String country;
        private int typeFilter;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country, typeFilter);
        }
    }
}
