/*
 * Measures wall-clock time from start to stop and keeps the result as a seconds string with three
 * decimals, which the getters read back.
 */
package it.pellatec.myangel.utilities.java;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Chronometer {

    private final static String UNIT = " s";
    /**
     * The "0.000" pattern turns milliseconds, scaled to seconds, into a seconds string. For
     * example, 1234 ms becomes "1.234" and 56 ms becomes "0.056".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.ROOT));

    private String finalTime;
    private long startTime;

    public Chronometer(boolean start) {
        if (start) {
            start();
        }
    }

    public void start() {
        // Calling start again resets the measure and clears the previous result.
        startTime = System.currentTimeMillis();
        finalTime = "";
    }

    public String stop() {
        long time = System.currentTimeMillis() - startTime;
        // The scale of 3 turns milliseconds into seconds before formatting.
        finalTime = decimalFormat.format(BigDecimal.valueOf(time, 3));
        return finalTime;
    }

    public String getTime() {
        return finalTime;
    }

    public double getTimeL() {
        // Before stop the string is empty, or null if start never ran, and Double.valueOf then
        // throws instead of returning zero.
        return Double.valueOf(finalTime);
    }

    public String getTimeWithUnit() {
        return finalTime + UNIT;
    }

}
