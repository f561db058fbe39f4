/*
 * Holds a vehicle Type together with four int values (select, unSelect, ensure, noEnsure) that
 * callers read back through plain getters and setters. None of the values is checked or derived
 * here. The nested Type enum gives each of its three constants a fixed one-letter string code.
 */
package it.pellatec.myangel.auto.components.main.assistenza.fragment.VerificaRCA.model;

public class TypePlateModel {

    private Type type;

    private int select;

    private int unSelect;

    private int ensure;

    private int noEnsure;

    /**
     * This package-private constructor leaves type null and the four ints at zero until the
     * setters run.
     */
    TypePlateModel(){}

    public TypePlateModel(Type type, int select, int unSelect, int ensure, int noEnsure) {
        this.type = type;
        this.select = select;
        this.unSelect = unSelect;
        this.ensure = ensure;
        this.noEnsure = noEnsure;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setUnSelect(int unSelect) {
        this.unSelect = unSelect;
    }

    public int getEnsure() {
        return ensure;
    }

    public void setEnsure(int ensure) {
        this.ensure = ensure;
    }

    public int getNoEnsure() {
        return noEnsure;
    }

    public void setNoEnsure(int noEnsure) {
        this.noEnsure = noEnsure;
    }

    public Type getType() {
        return type;
    }

    public int getSelect() {
        return select;
    }

    public int getUnSelect() {
        return unSelect;
    }

    @Override
    public String toString() {
        return "TypePlateModel{" +
                "type=" + type +
                ", select=" + select +
                ", unSelect=" + unSelect +
                ", ensure=" + ensure +
                ", noEnsure=" + noEnsure +
                '}';
    }

    /**
     * getType returns the code fixed for each constant, for example "M" for MOTO. The constant's
     * own name is still available through name().
     */
    public enum Type {

        AUTO("A"), MOTO("M"), CICLOMOTORE("W");

        private final String type;

        Type(String type) {
            this.type = type;
        }


        public String getType() {
            return type;
        }


    }



}
