package it.pellatec.myangel.utilities.location.model;

/**
 * Travel modes of the Directions web service; getValue() is the "mode" parameter.
 */
public enum TravelMode {
    DRIVING("driving"), WALKING("walking"), BICYCLING("bicycling"), TRANSIT("transit");

    private final String value;

    TravelMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
