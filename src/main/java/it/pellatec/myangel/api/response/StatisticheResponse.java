/*
 * Carries a set of driving statistics as plain strings, on top of whatever MyAngelResponse holds,
 * with an accessor pair for each value and value-based equality. Nothing here parses or validates
 * the values: mileage, times, percentages and the timestamp stay as the text they were set to, so
 * any numeric conversion or formatting happens outside this class. toString chains into the
 * parent's toString, while equals and hashCode look only at fields declared here. Two instances
 * that this class finds equal may therefore still differ in inherited state.
 */
package it.pellatec.myangel.api.response;

import java.io.Serializable;

public class StatisticheResponse extends MyAngelResponse implements Serializable {

    /**
     * String codes rather than ints, so they are compared against scoreTelematico with equals.
     * This class never checks that field against them, so any other value can be stored there.
     */
    public static final String SCORE_TELEMATICO_SMILE_SMILE = "1";
    public static final String SCORE_TELEMATICO_SMILE = "2";
    public static final String SCORE_TELEMATICO_SERIOUS = "3";

    /**
     * Every statistic is a String and may be null; the null-safe checks in equals and hashCode
     * depend on null being allowed for each field.
     */
    private String totalMileage;
    private String driveInCar;
    private String nightlyDrivingTime;
    private String dailyDrivingTime;
    private String cityDrivingTimePercentage;
    private String highwayDrivingTimePercentage;
    private String extraUrbanDrivingTimePercentage;
    private String lastModified;
    private String scoreTelematico;
    private String scoreValue;

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getDriveInCar() {
        return driveInCar;
    }

    public void setDriveInCar(String driveInCar) {
        this.driveInCar = driveInCar;
    }

    public String getNightlyDrivingTime() {
        return nightlyDrivingTime;
    }

    public void setNightlyDrivingTime(String nightlyDrivingTime) {
        this.nightlyDrivingTime = nightlyDrivingTime;
    }

    public String getDailyDrivingTime() {
        return dailyDrivingTime;
    }

    public void setDailyDrivingTime(String dailyDrivingTime) {
        this.dailyDrivingTime = dailyDrivingTime;
    }

    public String getCityDrivingTimePercentage() {
        return cityDrivingTimePercentage;
    }

    public void setCityDrivingTimePercentage(String cityDrivingTimePercentage) {
        this.cityDrivingTimePercentage = cityDrivingTimePercentage;
    }

    public String getHighwayDrivingTimePercentage() {
        return highwayDrivingTimePercentage;
    }

    public void setHighwayDrivingTimePercentage(String highwayDrivingTimePercentage) {
        this.highwayDrivingTimePercentage = highwayDrivingTimePercentage;
    }

    public String getExtraUrbanDrivingTimePercentage() {
        return extraUrbanDrivingTimePercentage;
    }

    public void setExtraUrbanDrivingTimePercentage(String extraUrbanDrivingTimePercentage) {
        this.extraUrbanDrivingTimePercentage = extraUrbanDrivingTimePercentage;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
    }

    @Override
    public String toString() {
        // Lists all ten fields, scoreTelematico included, then appends the parent's own text after
        // the closing brace.
        return "StatisticheResponse{" +
                "totalMileage='" + totalMileage + '\'' +
                ", driveInCar='" + driveInCar + '\'' +
                ", nightlyDrivingTime='" + nightlyDrivingTime + '\'' +
                ", dailyDrivingTime='" + dailyDrivingTime + '\'' +
                ", cityDrivingTimePercentage='" + cityDrivingTimePercentage + '\'' +
                ", highwayDrivingTimePercentage='" + highwayDrivingTimePercentage + '\'' +
                ", extraUrbanDrivingTimePercentage='" + extraUrbanDrivingTimePercentage + '\'' +
                ", lastModified='" + lastModified + '\'' +
                ", scoreValue='" + scoreValue + '\'' +
                ", scoreTelematico='" + scoreTelematico + '\'' +
                "} " + super.toString();
    }

    public String getScoreTelematico() {
        return scoreTelematico;
    }

    public void setScoreTelematico(String scoreTelematico) {
        this.scoreTelematico = scoreTelematico;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes instead of using instanceof keeps equality symmetric if a
        // subclass adds fields: a subclass instance never equals a plain StatisticheResponse.
        if (o == null || getClass() != o.getClass()) return false;

        StatisticheResponse response = (StatisticheResponse) o;

        // Each check treats two nulls as equal and null against a value as different; the first
        // mismatch returns false without looking at later fields.
        if (totalMileage != null ? !totalMileage.equals(response.totalMileage) : response.totalMileage != null)
            return false;
        if (driveInCar != null ? !driveInCar.equals(response.driveInCar) : response.driveInCar != null)
            return false;
        if (nightlyDrivingTime != null ? !nightlyDrivingTime.equals(response.nightlyDrivingTime) : response.nightlyDrivingTime != null)
            return false;
        if (dailyDrivingTime != null ? !dailyDrivingTime.equals(response.dailyDrivingTime) : response.dailyDrivingTime != null)
            return false;
        if (cityDrivingTimePercentage != null ? !cityDrivingTimePercentage.equals(response.cityDrivingTimePercentage) : response.cityDrivingTimePercentage != null)
            return false;
        if (highwayDrivingTimePercentage != null ? !highwayDrivingTimePercentage.equals(response.highwayDrivingTimePercentage) : response.highwayDrivingTimePercentage != null)
            return false;
        if (extraUrbanDrivingTimePercentage != null ? !extraUrbanDrivingTimePercentage.equals(response.extraUrbanDrivingTimePercentage) : response.extraUrbanDrivingTimePercentage != null)
            return false;
        if (lastModified != null ? !lastModified.equals(response.lastModified) : response.lastModified != null)
            return false;
        // scoreValue is the last field compared. scoreTelematico is not compared, so two responses
        // that differ only in that score are equal, and hashCode also leaves it out, which keeps
        // the two methods consistent.
        return scoreValue != null ? scoreValue.equals(response.scoreValue) : response.scoreValue == null;

    }

    @Override
    public int hashCode() {
        // Folds the same nine fields as equals, in the same order, using 0 for null, so with every
        // field null the result is 0. Multiplying by 31 at each step can overflow an int and wrap
        // around, which does no harm to a hash.
        int result = totalMileage != null ? totalMileage.hashCode() : 0;
        result = 31 * result + (driveInCar != null ? driveInCar.hashCode() : 0);
        result = 31 * result + (nightlyDrivingTime != null ? nightlyDrivingTime.hashCode() : 0);
        result = 31 * result + (dailyDrivingTime != null ? dailyDrivingTime.hashCode() : 0);
        result = 31 * result + (cityDrivingTimePercentage != null ? cityDrivingTimePercentage.hashCode() : 0);
        result = 31 * result + (highwayDrivingTimePercentage != null ? highwayDrivingTimePercentage.hashCode() : 0);
        result = 31 * result + (extraUrbanDrivingTimePercentage != null ? extraUrbanDrivingTimePercentage.hashCode() : 0);
        result = 31 * result + (lastModified != null ? lastModified.hashCode() : 0);
        result = 31 * result + (scoreValue != null ? scoreValue.hashCode() : 0);
        return result;
    }
}
