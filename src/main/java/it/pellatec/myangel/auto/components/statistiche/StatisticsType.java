/*
 * Lists the three periods the statistics can cover. Each one holds the lowercase name sent with
 * the request, plus identity checks used to set the button states.
 */
package it.pellatec.myangel.auto.components.statistiche;

public enum StatisticsType
{
    WEEKS("weeks"),
    MONTHS("months"),
    YEARS("years");

    private final String typeName;

    StatisticsType(final String t) {
        typeName = t;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isWeeks() {
        return WEEKS == this;
    }

    public boolean isMonths() {
        return MONTHS == this;
    }

    public boolean isYears() {
        return YEARS == this;
    }
}
