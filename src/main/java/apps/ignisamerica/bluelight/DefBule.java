/*
 * Gathers the app's shared constants: a provider authority, default settings, the preference file
 * name and keys, filter color numbers, remote page and JSON locations, battery usage ids and
 * brightness types. Four lookups turn a filter color number into a drawable resource id, one
 * drawable set per lookup, through the same six-case switch. Any number outside COLOR_GRAY to
 * COLOR_BULE gets 0 from every lookup. The URL getters build addresses by plain string
 * concatenation from two base constants.
 */
package apps.ignisamerica.bluelight;

//==============================================================S Class DefBule
public class DefBule {

    //*********************** In Apllication Auth strings. *******************************************
    public final static String AUTHORITY = "apps.ignisamerica.bluelight.battert.bluelightprovider";

    //*********************** Default Setting definition. *******************************************

    // Default status bar on off setting
    public static final boolean DEFALUT_STATUS_BAR_ONOFF = true;
    //  Default filter percent setting.
    public static final int DEFALUT_FILTER_PERSENT = 75; // 0-100[%]
    //  Default filter type setting.
    public static final int DEFALUT_COLOR_NUMBER = 0;

    //  Default launch on startup setting.
    public static final boolean DEFALUT_STATUS_LAUNCH_ONOFF = true;

    //  Default status bar display setting.
    public static final boolean DEFALUT_STATUS_KEEP_STATUS_ONOFF = true;

    //*********************** Application Setting preference. ***************************************
    public static final String PRE_NAME = "preFilter"; // preference name
    /**
     * Each key string is the name a value is stored under, so changing the string leaves values
     * saved under the old string unreachable through it.
     */
    public static final String PRE_KEY_SETTING_BULE_LIGHT_ONOFF = "pre_key_setting_bule_light_onoff";
    public static final String PRE_KEY_SETTING_BLUELIGHT_PERSENT = "pre_key_setting_bluelight_persent"; //Percent prefarence key
    public static final String PRE_KEY_SETTING_LAUNCH_ON_STARTUP = "pre_key_setting_launch_on_startup"; //launch check prefarence key
    public static final String PRE_KEY_SETTING_KEEP_STATUS_BAR = "pre_key_setting_keep_status_bar"; //status bar on off prefarence key
    public static final String PRE_KEY_FILTER_NUMBER = "pre_key_filter_number";
    public static final String PRE_KEY_SETTING_STATUS_BAR_ONOFF = "pre_key_setting_status_bar_onoff";
    /**
     * Several stored strings are spelled differently from their constant names, for example
     * PRE_KEY_BATTERY_USE_OPTIMIZE_COUNT stores under a remaing_count string. The string, not the
     * constant name, is what matters on disk.
     */
    public static final String PRE_KEY_OPTIMIZE_ADD_REMAING = "pre_key_optimize_add_remaing";

    public static final String PRE_KEY_KIDOU_COUNT = "pre_key_kidou_count";
    public static final String PRE_KEY_BATTERY_MARKET_INSTALL_END = "pre_key_battery_market_install_end";
    public static final String PRE_KEY_BATTERY_MARKET_IDOU_COUNT = "pre_key_battery_market_idou_count";
    public static final String PRE_KEY_BATTERY_MARKET_IDOU_END = "pre_key_battery_market_idou_end";
    public static final String PRE_KEY_BATTERY_USE_OPEN_FLAG = "pre_key_battery_use_open_flag";
    public static final String PRE_KEY_BATTERY_USE_OPTIMIZE_COUNT = "pre_key_battery_use_remaing_count";
    /**
     * The stored string here differs from the constant name, and only the stored string identifies
     * the value.
     */
    public static final String PRE_KEY_AD_NONE_DISP_FLAG = "pre_key_ad_noen_disp_flag";
    public static final String PRE_KEY_APP_STORE_NOTIFY = "pre_key_app_store_notify";
    /**
     * The constant carries an extra PRE_ that its stored string lacks.
     */
    public static final String PRE_KEY_PRE_TASK_KILL_TIME = "pre_key_task_kill_time";


    //*********************** Log tag. ***************************************************************
    public static final String TAG = "BlueLight";

    //*********************** Filter color definition. **********************************************
    public static final int COLOR_GRAY = 0; //gray
    /**
     * Color numbers run 0 to 5 without gaps. DEFALUT_COLOR_NUMBER 0 is COLOR_GRAY, and the lookups
     * below accept only these six values.
     */
    public static final int COLOR_YELLOW = 1; //yellow
    public static final int COLOR_BRAWN = 2; //brown
    public static final int COLOR_RED = 3; //red
    public static final int COLOR_BLACK = 4; //black
    public static final int COLOR_BULE = 5; //blue

    /**
     * Private, and used only by getJsonUrl and getIconAdUrl, which point to a different host from
     * URL_BASE.
     */
    private static final String BASE_DOMAIN = "http://apps.example/usaapps/and_13bluelight/";

    //*********************** Webview dedicate setting.*********************************************
    public static final String URL_DOMAIN = "http://ad.example/";
    /**
     * Joined once at class load. Each part ends with a slash and each suffix below has none, so no
     * separator is added or doubled.
     */
    public static final String URL_BASE = URL_DOMAIN + "bluelight/android/";

    /**
     * Each getter appends a fixed path to URL_BASE. The three ad getters end in HTML pages and the
     * two after them in JSON files.
     */
    public static String getAdNetworkURL(){
        return URL_BASE + "ad/ad_banner.html";
    }
    public static String getAdIconURL(){
        return URL_BASE + "ad/ad_icon_banner.html";
    }
    public static String getAdRequtangleURL(){
        return URL_BASE + "ad/rec_ad.html";
    }
    public static String getLocalNotificationJsonURL(){
        return URL_BASE + "json/localnotification.json";
    }
    public static String getForceUpdateJsonURL(){
        return URL_BASE + "json/versionup.json";
    }


    //*********************** Battery optimize dedicate id.******************************************
    public static final int BATTERY_INFO_ID_STANDBY = 0;
    /**
     * Ids run consecutively from 0 to 12.
     */
    public static final int BATTERY_INFO_ID_PHONE = 1;
    public static final int BATTERY_INFO_ID_WIFI_INTERNET = 2;
    public static final int BATTERY_INFO_ID_LTE_INTERNET = 3;
    public static final int BATTERY_INFO_ID_VIDEO = 4;
    public static final int BATTERY_INFO_ID_AUDIO = 5;
    public static final int BATTERY_INFO_ID_2DGAME = 6;
    public static final int BATTERY_INFO_ID_3DGAME = 7;
    public static final int BATTERY_INFO_ID_READING = 8;
    public static final int BATTERY_INFO_ID_GPS = 9;
    public static final int BATTERY_INFO_ID_PHOTO_TAKING = 10;
    public static final int BATTERY_INFO_ID_VIDEO_RECORD = 11;
    public static final int BATTERY_INFO_ID_BOOT_REMAIND = 12;
    /**
     * 5 × 60 × 1000 = 300000 milliseconds, five minutes. This is computed as int and widened to
     * long, well within int range.
     */
    public static final long TASK_KILL_INTERBAL = 5 * 60 * 1000;



    /**
     * These are type numbers 0 to 5, not percentages: BRIGHTNESS_TYPE_50 is 2 and
     * BRIGHTNESS_TYPE_AUTO is 5.
     */
    public static final int BRIGHTNESS_TYPE_10 = 0;
    public static final int BRIGHTNESS_TYPE_20 = 1;
    public static final int BRIGHTNESS_TYPE_50 = 2;
    public static final int BRIGHTNESS_TYPE_80 = 3;
    public static final int BRIGHTNESS_TYPE_100 = 4;
    public static final int BRIGHTNESS_TYPE_AUTO = 5;

    //============================================================= for filter image by filter number.
    public static int getFilterImageResID(int nFileterNo){

        // Stays 0 when no case matches, for example for 6 or -1. Android never assigns 0 as a
        // resource id.
        int nResID = 0;

        // Every case ends in break, so the order of cases has no effect.
        switch(nFileterNo){
            case COLOR_YELLOW: nResID = R.drawable.filter_yellow;break;
            case COLOR_GRAY: nResID = R.drawable.filter_grey;break;
            case COLOR_BRAWN: nResID = R.drawable.filter_brown;break;
            case COLOR_RED: nResID = R.drawable.filter_red;break;
            case COLOR_BLACK: nResID = R.drawable.filter_black;break;
            case COLOR_BULE: nResID = R.drawable.filter_blue;break;
        }

        return nResID;
    }

    /**
     * Same mapping rules as getFilterImageResID, but returns the on-state images.
     */
    public static int getColorImageON(int nFileterNo){

        int nResID = 0;

        switch(nFileterNo){
            case COLOR_YELLOW: nResID = R.drawable.yellow_on;break;
            case COLOR_GRAY: nResID = R.drawable.grey_on;break;
            case COLOR_BRAWN: nResID = R.drawable.brown_on;break;
            case COLOR_RED: nResID = R.drawable.red_on;break;
            case COLOR_BLACK: nResID = R.drawable.blk_on;break;
            case COLOR_BULE: nResID = R.drawable.blue_on;break;
        }

        return nResID;
    }

    /**
     * Mirrors getColorImageON with the off-state images, and returns 0 for unknown numbers.
     */
    public static int getColorImageOFF(int nFileterNo){

        int nResID = 0;

        switch(nFileterNo){
            case COLOR_YELLOW: nResID = R.drawable.yellow_off;break;
            case COLOR_GRAY: nResID = R.drawable.grey_off;break;
            case COLOR_BRAWN: nResID = R.drawable.brown_off;break;
            case COLOR_RED: nResID = R.drawable.red_off;break;
            case COLOR_BLACK: nResID = R.drawable.blk_off;break;
            case COLOR_BULE: nResID = R.drawable.blue_off;break;
        }

        return nResID;
    }


    /**
     * Returns the plain color images, with the same fallback of 0.
     */
    public static int getColorImageBar(int nFileterNo){

        int nResID = 0;

        switch(nFileterNo){
            case COLOR_YELLOW: nResID = R.drawable.yellow;break;
            case COLOR_GRAY: nResID = R.drawable.grey;break;
            case COLOR_BRAWN: nResID = R.drawable.brown;break;
            case COLOR_RED: nResID = R.drawable.red;break;
            case COLOR_BLACK: nResID = R.drawable.blk;break;
            case COLOR_BULE: nResID = R.drawable.blue;break;
        }

        return nResID;
    }

    public static String getJsonUrl(){
        // Built on BASE_DOMAIN, not URL_BASE, so changing URL_DOMAIN leaves this and getIconAdUrl
        // unchanged.
        return BASE_DOMAIN+"notify.json";
    }
    public static String getIconAdUrl(){
        return BASE_DOMAIN+"iconbanner.html";
    }



}
//==============================================================E========E===========Class DefBule
