package it.pellatec.myangel.auto;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "it.mygroupama.myangel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "produzione";
  public static final int VERSION_CODE = 30118;
  public static final String VERSION_NAME = "3.2.0";
  // Fields from default config.
  public static final String LOG_RELEASE_LEVEL = "ERROR";
  public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
  public static final String APPLICATION_NAME = "MyAngelAuto";
  public static final Integer BUILD = 101;
  public static final Integer PRINT_LOG_FILE = 0;
  // Fields from build type: release
  public static final boolean DEBUG = false;
}
