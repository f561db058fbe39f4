/*
 * Holds the user's personal data, with getters for every field and a setter only for the validated
 * phones; the phone check and toString work from these fields.
 */
package it.pellatec.myangel.api.model;

import java.io.Serializable;

/**
 * The user's personal data.
 */
public class Anagrafica implements Serializable {

    public enum Type {
        PROSPECT,
        CLIENTE,
        AZIENDA
    }

    private Type type;
    private String userid;
    private String name;
    private String surname;
    private String email;
    private String validatedPhones;

    public Type getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getEmail() {
        return email;
    }

    /**
     * True when a validated phone number is present.
     */
    public boolean isValidatedPhone() {
        // Because of the trim, a value made only of spaces, e.g. "  ", counts as no phone.
        return validatedPhones != null && !validatedPhones.trim().isEmpty();
    }

    public String getValidatedPhones() {
        return validatedPhones;
    }

    public void setValidatedPhones(String validatedPhones) {
        this.validatedPhones = validatedPhones;
    }

    @Override
    public String toString() {
        // Email and phones are left out of this text.
        return "Anagrafica{type=" + type + ", userid='" + userid + "', name='" + name + "', surname='" + surname + "'}";
    }
}
