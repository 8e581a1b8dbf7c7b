/*
 * Defines shared string keys, each built by prefixing PACKAGE_NAME, and two integer result codes:
 * zero means success and one means failure.
 */
package com.galdarix.gps_location;

public final class Constants {

    public static final String PACKAGE_NAME = "com.App.gps_location";

    public final static String RECEIVER = PACKAGE_NAME + ".RECEIVER";

    public final static String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";

    public final static String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public final static int SUCCESS_RESULT = 0;

    public final static int FAILURE_RESULT = 1;
}
