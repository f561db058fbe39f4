/*
 * Creates SharedService objects for a chosen Type. getDefault and getCrypt each build a new
 * instance on every call, and the Type's name becomes the preferences file suffix.
 */
package it.pellatec.myangel.utilities.shared;

public abstract class SharedServiceFactory {

    public static SharedService getDefault(final Type typeSharedPref) {
        return new DefaultSharedService(typeSharedPref.name);
    }

    // CRYPT

    public static SharedService getCrypt(final Type typeSharedPref) {
        return new CryptSharedService(typeSharedPref.name);
    }

    public enum Type {
        DEFAULT(""), TEST("test");
        private final String name;
        private Type(String name) {
            this.name = name;
        }
    }
}
