package com.elletor.sovathnamovies;

/**
 * Mutable static switches read by DetailActivity when it decides which buttons to show and which
 * ad network to use.
 */
public class Constant {

    public static final String BACKENDLESS_APP_ID = "YOUR_BACKENDLESS_APP_ID";
    public static final String BACKENDLESS_SECRET = "YOUR_BACKENDLESS_SECRET";
    public static final String BACKENDLESS_APP_VERSION = "v1";
    // The REST address; runs and tests point it at the stand-in in stubs/.
    public static String BACKENDLESS_URL = "https://api.backendless.com";


    //server turn off/on
    /**
     * Only the five server flags count toward the empty-state warning in DetailActivity; the M
     * flags below do not.
     */
    public static boolean isEnabledServer1 = true;//fMovie
    public static boolean isEnabledServer2 = true;//hdmax
    public static boolean isEnabledServer3 = true;//xmovies8
    public static boolean isEnabledServer4 = true;//hdmovie14
    public static boolean isEnabledServer5 = true;//openload


    //url turn off/on
	public static boolean isM1 = true;
	public static boolean isM2 = true;
	public static boolean isM3 = true;
	public static boolean isM4 = true;


    //Ad turn off/on
    public static boolean isAdmob = true;

}
