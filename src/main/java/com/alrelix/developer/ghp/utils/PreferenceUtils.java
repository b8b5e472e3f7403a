/*
 * Wraps one private SharedPreferences file behind a lazily created singleton: each getter reads a
 * fixed key and returns its default until a setter has written that key. Each call fetches the
 * file through App.getAppContext(), so nothing here works before App.onCreate has stored the
 * context. Setters use apply(), which updates the shared in-memory copy at once and writes to disk
 * in the background, so a read right after a write already sees the new value.
 */
package com.alrelix.developer.ghp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.alrelix.developer.ghp.App;

/**
 * Every setting of the app, kept in one SharedPreferences file. The file is looked up on each
 * call, so the values always belong to the running application.
 */
public class PreferenceUtils
{
    /**
     * Renaming this file name or any key string below makes every stored setting read as its
     * default again.
     */
    private static final String PREFERENCE_NAME = "GHPPreferences";
    // The password until one is set in Settings
    public static final String DEFAULT_PASSWORD = "1234";

    private static PreferenceUtils preferenceUtils;

    /**
     * Created on the first call and kept for the process; the instance holds no state of its own,
     * since every value lives in the file.
     */
    public static PreferenceUtils getInstance() {
        if (preferenceUtils == null) {
            preferenceUtils = new PreferenceUtils();
        }
        return preferenceUtils;
    }

    private SharedPreferences getPreferences() {
        return App.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getLoginStatus() {
        return getPreferences().getBoolean("login_status", false);
    }

    public void setLoginStatus(boolean value) {
        getPreferences().edit().putBoolean("login_status", value).apply();
    }

    public int getUserId() {
        return getPreferences().getInt("user_id", 0);
    }

    public void setUserId(int value) {
        getPreferences().edit().putInt("user_id", value).apply();
    }

    /**
     * This class has no setter for this key, so it returns 0 until the key is written.
     */
    public int getCompanyId() {
        return getPreferences().getInt("company_id", 0);
    }

    public String getUserPassword() {
        // Returns DEFAULT_PASSWORD until setUserPassword runs, and Utils.DefaultDialogPassword
        // checks entries against whatever this returns.
        return getPreferences().getString("user_password", DEFAULT_PASSWORD);
    }

    public void setUserPassword(String value) {
        getPreferences().edit().putString("user_password", value).apply();
    }

    public String getLicenceValidity() {
        return getPreferences().getString("licence_validity", "");
    }

    public void setLicenceValidity(String value) {
        getPreferences().edit().putString("licence_validity", value).apply();
    }

    /**
     * BaseActivity passes this straight to setRequestedOrientation, so the value must be one of
     * the ActivityInfo.SCREEN_ORIENTATION_* constants; the default keeps screens in portrait,
     * turned by the sensor.
     */
    public int getAppOrientation() {
        return getPreferences().getInt("app_orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public void setAppOrientation(int value) {
        getPreferences().edit().putInt("app_orientation", value).apply();
    }

    /**
     * Returns Constant.NONE until a connection type is saved.
     */
    public int getConnectionType() {
        return getPreferences().getInt("connection_type", Constant.NONE);
    }

    public void setConnectionType(int value) {
        getPreferences().edit().putInt("connection_type", value).apply();
    }

    /**
     * The unit is kept twice, as an id here and as a string under its own key through
     * setScaleUnit; the two setters are separate, so a caller that changes the unit has to set
     * both for them to match.
     */
    public int getScaleUnitId() {
        return getPreferences().getInt("scale_unit_id", Constant.Gm);
    }

    public void setScaleUnitId(int value) {
        getPreferences().edit().putInt("scale_unit_id", value).apply();
    }

    public void setScaleUnit(String value) {
        getPreferences().edit().putString("scale_unit", value).apply();
    }

    public int getWeightColor() {
        return getPreferences().getInt("weight_color", Constant.GREEN);
    }

    public void setWeightColor(int value) {
        getPreferences().edit().putInt("weight_color", value).apply();
    }

    public int getReportFileType() {
        return getPreferences().getInt("report_file_type", Constant.PDF);
    }

    public void setReportFileType(int value) {
        getPreferences().edit().putInt("report_file_type", value).apply();
    }

    /**
     * Returns 200 until set; the value is stored as given, with no range check.
     */
    public int getDelay() {
        return getPreferences().getInt("delay", 200);
    }

    public void setDelay(int value) {
        getPreferences().edit().putInt("delay", value).apply();
    }

    /**
     * The name and the address are separate keys written by separate setters, and both read as
     * empty until a scale is saved.
     */
    public String getWeighingScaleName() {
        return getPreferences().getString("weighing_scale_name", "");
    }

    public void setWeighingScaleName(String value) {
        getPreferences().edit().putString("weighing_scale_name", value).apply();
    }

    public String getWeighingScaleAddress() {
        return getPreferences().getString("weighing_scale_address", "");
    }

    public void setWeighingScaleAddress(String value) {
        getPreferences().edit().putString("weighing_scale_address", value).apply();
    }

    /**
     * Of the print lines, only the header, the first sub-header and the first footer have Constant
     * defaults; the other six read as empty until set.
     */
    public String getPrintHeader() {
        return getPreferences().getString("print_header", Constant.HEADER);
    }

    public void setPrintHeader(String value) {
        getPreferences().edit().putString("print_header", value).apply();
    }

    public String getPrintSubHeader1() {
        return getPreferences().getString("print_sub_header1", Constant.SUB_HEADER);
    }

    public void setPrintSubHeader1(String value) {
        getPreferences().edit().putString("print_sub_header1", value).apply();
    }

    public String getPrintSubHeader2() {
        return getPreferences().getString("print_sub_header2", "");
    }

    public void setPrintSubHeader2(String value) {
        getPreferences().edit().putString("print_sub_header2", value).apply();
    }

    public String getPrintSubHeader3() {
        return getPreferences().getString("print_sub_header3", "");
    }

    public void setPrintSubHeader3(String value) {
        getPreferences().edit().putString("print_sub_header3", value).apply();
    }

    public String getPrintSubHeader4() {
        return getPreferences().getString("print_sub_header4", "");
    }

    public void setPrintSubHeader4(String value) {
        getPreferences().edit().putString("print_sub_header4", value).apply();
    }

    public String getPrintFooter1() {
        return getPreferences().getString("print_footer1", Constant.FOOTER);
    }

    public void setPrintFooter1(String value) {
        getPreferences().edit().putString("print_footer1", value).apply();
    }

    public String getPrintFooter2() {
        return getPreferences().getString("print_footer2", "");
    }

    public void setPrintFooter2(String value) {
        getPreferences().edit().putString("print_footer2", value).apply();
    }

    public String getPrintFooter3() {
        return getPreferences().getString("print_footer3", "");
    }

    public void setPrintFooter3(String value) {
        getPreferences().edit().putString("print_footer3", value).apply();
    }

    public String getPrintFooter4() {
        return getPreferences().getString("print_footer4", "");
    }

    public void setPrintFooter4(String value) {
        getPreferences().edit().putString("print_footer4", value).apply();
    }
}
