/*
 * Resolves the build flavour into a BuildState once, when the class loads, and exposes it
 * alongside version text for display. The text 'Ver. ' plus version name, '(' and version code,
 * ')' is built lazily on first request and cached in a static builder. getVersion returns that
 * text unchanged, while getVersionEnvironment appends the state name for any build other than
 * produzione.
 */
package it.pellatec.myangel.auto.blocks.system;

import it.pellatec.myangel.auto.BuildConfig;

import java.io.Serializable;

public class ReleaseUtils implements Serializable {

    private static String versionDisplay;
    private static StringBuilder versionDisplayBuilder;
    /**
     * valueOf needs BuildConfig.FLAVOR to equal a constant name exactly, case included; any other
     * value makes class initialisation fail with IllegalArgumentException.
     */
    private static final BuildState buildState = BuildState.valueOf(BuildConfig.FLAVOR);

    public enum Environment {
        INTERNO, PELLATEC
    }

    /**
     * Each constant pairs an Environment with a configuration key; the four internal constants
     * share the key 'interna', so the key alone does not tell them apart.
     */
    public enum BuildState {
        produzione(Environment.PELLATEC, "produzione"),
        collaudo(Environment.PELLATEC, "collaudo"),
        interna14(Environment.INTERNO, "interna"),
        interna19(Environment.INTERNO, "interna"),
        internamacmini(Environment.INTERNO, "interna"),
        interna83(Environment.INTERNO, "interna"),
        ;

        private final Environment environment;

        public Environment getEnvironment() {
            return environment;
        }

        private final String configKey;

        BuildState(Environment environment, String configKey) {
            this.environment = environment;
            this.configKey = configKey;
        }

        public String getConfigKey() {
            return configKey;
        }

        public boolean isInterna() {
            return interna14 == this || interna83 == this || interna19 == this || internamacmini == this;
        }

        public boolean isInterna83() {
            return interna83 == this;
        }

        public boolean isCollaudo() {
            return collaudo == this;
        }

        public boolean isProduzione() {
            return produzione == this;
        }

        /**
         * True exactly for the two constants grouped under Environment.PELLATEC.
         */
        public boolean isPellatec() {
            return this.isCollaudo() || this.isProduzione();
        }


        public boolean isUseTest() {
            return this.isInterna();
        }
    }

    public static BuildState getBuildState() {
        return buildState;
    }

    public static String getVersion() {
        StringBuilder versionDisplayBuilder = getVersionDisplayBuilder();

        return versionDisplayBuilder.toString();
    }

    public static String getVersionEnvironment() {
        // copy so the cached version text is not extended on every call
        StringBuilder versionDisplayBuilder = new StringBuilder(getVersionDisplayBuilder());

        // With the current flavour produzione nothing is appended; a collaudo build would yield
        // 'Ver. 3.2.0(30118) - collaudo'.
        if (buildState != BuildState.produzione) {
            versionDisplayBuilder.append(" - ").append(buildState.name());
        }

        return versionDisplayBuilder.toString();
    }

    private static StringBuilder getVersionDisplayBuilder() {
        if (versionDisplayBuilder == null) {
            initBuilder();
        }
        return versionDisplayBuilder;
    }

    /**
     * With the current BuildConfig this yields 'Ver. 3.2.0(30118)'.
     */
    private static void initBuilder() {
        versionDisplayBuilder = new StringBuilder()
                .append("Ver. ")
                .append(BuildConfig.VERSION_NAME)
                .append("(")
                .append(BuildConfig.VERSION_CODE)
                .append(")");
    }

}
