package it.pellatec.myangel.utilities.location.model;

import java.io.Serializable;
import java.util.List;

/**
 * One leg of a Directions route, filled by Gson.
 */
public class MapPathBean implements Serializable {

    private List<MapStep> steps;

    public List<MapStep> getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        return "MapPathBean{steps=" + steps + '}';
    }
}
