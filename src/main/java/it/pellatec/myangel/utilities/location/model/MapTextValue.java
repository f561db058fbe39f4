package it.pellatec.myangel.utilities.location.model;

import java.io.Serializable;

/**
 * A Directions distance or duration: the text to show and the value (metres or seconds).
 */
public class MapTextValue implements Serializable {

    private String text;

    private long value;

    @Override
    public String toString() {
        return "MapTextValue{text='" + text + "', value=" + value + '}';
    }
}
