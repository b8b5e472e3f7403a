/*
 * Groups fixed values shared across the app: log and bundle tags, permission and request codes,
 * message and action type codes, color and unit codes, date patterns, and database and export
 * folder names. Every field is final except WHICH_SCREEN, a mutable static that
 * UpdateRatesFragment sets to its class name when it builds its view, so its value is whatever the
 * last screen wrote.
 */
package com.alrelix.developer.ghp.utils;

import android.Manifest;

public class Constant
{
    // App info
    public static final String APP_NAME = "GTPL Label";
    /**
     * Feeds DBPath below, so changing it moves that path too.
     */
    public static final String APP_PACKAGE_NAME = "com.alrelix.developer.gtpllabel";
    // Log TAG
    public static final String TAG = APP_NAME;
    // Current Screen Name
    public static String WHICH_SCREEN = "";

    // Tag for Bundle data
    public static final String EXTRA_ITEM_DATA = "item_data";

    // For Permission Request
    public static final int REQUEST_ALL_CODE = 2;
    public static final String[] permissionsUniversal = {Manifest.permission.ACCESS_COARSE_LOCATION};

    // Header and footer text
    public static final String HEADER = "SAMPLE TECH.";
    public static final String SUB_HEADER = "SAMPLE CITY";
    public static final String FOOTER = "THANKS VISIT AGAIN";

    // Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * Message type codes 1 to 6 are all distinct, so one switch can tell each of them apart.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_LOG = 6;

    // Key names for message data
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ADDRESS = "device_address";
    public static final String TOAST = "toast";

    public static final int NONE = 0;
    public static final int CONNECT_SCALE = 1;

    // BEGIN - Constants for Colors
    public static final int RED = 1;
    public static final int YELLOW = 2;
    public static final int BLUE = 3;
    public static final int GREEN = 0;
    public static final int WHITE = 4;
    // END - Constants for Colors

    public static final int SHOW = 3;
    public static final int STATUS = 5;
    /**
     * ADD shares the value 3 with SHOW, so code comparing action types cannot tell them apart, and
     * one switch cannot list both as cases.
     */
    public static final int ADD = 3;
    public static final int EDIT = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 4;
    public static final int SEARCH = 7;
    public static final int MANDATORY = 6;

    public static final int CARD = 0;
    public static final int PRINT = 2;

    /**
     * Direction and unit codes reuse small numbers from other groups here, so compare them only
     * within their own group.
     */
    public static final int None = 0;
    public static final int Up = 1;
    public static final int Down = 2;
    /**
     * Kg is 1 and Gm is 0, so a unit flag of 0 means grams.
     */
    public static final int Kg = 1;
    public static final int Gm = 0;

    // Request codes
    public static final int REQUEST_PHONE_PERMISSION = 5;
    public static final int REQUEST_WRITE_PERMISSION = 4;
    public static final int REQUEST_LOCATION_PERMISSION = 3;
    /**
     * Request codes repeat: 3 is used here and for location permission, 1 for secure connect and
     * intent, and 4 for write permission and scale connect. A result handler that checks one code
     * also matches the others with the same number.
     */
    public static final int REQUEST_ENABLE_BT = 3;
    public static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    public static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    public static final int REQUEST_INTENT = 1;

    public static final int WEIGHING_SCALE = 0;
    public static final int REQUEST_CONNECT_DEVICE_WEIGHING_SCALE = 4;


    public static final int TOAST_TIME = 1500;
    public static final int LIMIT = 100;

    // Date Format
    public static final String SHORT_DATE_FORMAT = "dd/MM/yy";
    public static final String SHORT_DATE_TIME_FORMAT = "dd/MM/yy HH:mm";
    public static final String SHORT_DAY_MONTH_FORMAT = "dd/MM";
    public static final String SHORT_TIME_FORMAT = "HH:mm";
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * The database patterns put the year first, so stored date strings sort in time order as plain
     * text.
     */
    public static final String DB_DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
    public static final String DB_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TIME = "2019-01-01 00:00:00";


    // For Database
    public static final String DBPath = "/data/data/" + APP_PACKAGE_NAME + "/databases/GHP.db";
    /**
     * Same file name as at the end of DBPath, so change both together.
     */
    public static final String DATABASE_NAME = "GHP.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * Export type codes, paired by name with the sub folder constants below.
     */
    public static final int PDF = 0;
    public static final int CSV = 1;

    // Sub folder names for exported files
    public static final String PDF_SUB_FOLDER = "PDF";
    public static final String CSV_SUB_FOLDER = "CSV";
}
