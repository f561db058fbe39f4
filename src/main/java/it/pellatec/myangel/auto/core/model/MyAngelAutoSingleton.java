/*
 * Holds two CarrAgeVersionListModel values, one for carrozzerie and one for agenzie, in a single
 * process-wide instance. Any code calling getInstance sees what another part stored. The instance
 * is created on the first call, and both fields stay null until their setters run.
 */
package it.pellatec.myangel.auto.core.model;

import it.pellatec.myangel.auto.components.carrage.model.CarrAgeVersionListModel;

public class MyAngelAutoSingleton {

    private static MyAngelAutoSingleton myAngelAutoSingleton;
    private CarrAgeVersionListModel carrozzerieVersionModel;
    private CarrAgeVersionListModel agenzieVersionModel;

    public static MyAngelAutoSingleton getInstance() {
        if (myAngelAutoSingleton == null) {
            myAngelAutoSingleton = new MyAngelAutoSingleton();
        }
        return myAngelAutoSingleton;
    }


    private MyAngelAutoSingleton() {

    }

    public CarrAgeVersionListModel getCarrozzerieVersionModel() {
        return carrozzerieVersionModel;
    }

    public void setCarrozzerieVersionModel(CarrAgeVersionListModel carrozzerieVersionModel) {
        this.carrozzerieVersionModel = carrozzerieVersionModel;
    }

    public CarrAgeVersionListModel getAgenzieVersionModel() {
        return agenzieVersionModel;
    }

    public void setAgenzieVersionModel(CarrAgeVersionListModel agenzieVersionModel) {
        this.agenzieVersionModel = agenzieVersionModel;
    }
}
