package jalsaria.dofcalculator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jalsaria.dofcalculator";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.1";
}
