/*
 * Holds app-wide values: fixed endpoints, the company name and the preferences file name, plus
 * mutable statics. TOKEN and UUID are non-final, so ContentPlayer.getUrl and the JavaScript bridge
 * use whatever value they hold when called.
 */
package com.elsano.sonicolor;

public class Constants {


    public static String LOG = "APP_APPMAKER_examplecompany";

    public static final String API_ENDPOINT = "https://api.appmaker.example/";
    public static final String BASE_URL = "https://app.appmaker.example/";
    public static final String COMPANY = "examplecompany";
    public static final String SHARED_PREFS_KEY = "reskyt.custom.app.sonicolor";

    public static Boolean LANDSCAPE_ENABLED = true;
    public static String TOKEN = "";
    public static String UUID = "";
    public static Integer LOAD_PAYMENT_DATA_REQUEST_CODE = 991;
}
