/*
 * Supplies the column values for the base log record: device facts come from android.os.Build or
 * from DeviceInfo queried with the Context given at construction. Account, package name, app code
 * and OS name are fixed strings, and user id, token, channel and user type are empty strings.
 * Every getter except getEnabled writes a debug line to logcat before returning. Subclasses
 * override single getters to supply real values for their app.
 */
package com.allalix.commonlog.template;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.allalix.commonlog.util.DeviceInfo;

/**
 * Log 基本模板需要上传的列，请继承并重写特定方法。
 * <p>
 * 所有需要在BaseLog中设置的列，必须要在BaseLogTemplate中实现。
 */
public class DefaultBaseLogTemplate implements BaseLogTemplate {
    /**
     * Used only by the DeviceInfo calls in getDeviceId, getDeviceType, getDebugFlag and
     * getStatusFlag; it is stored as given, with no null check.
     */
    private Context context;

    public DefaultBaseLogTemplate(Context context) {
        this.context = context;
    }

    @Override
    public String getModel() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return Build.MODEL;
    }

    @Override
    public String getAccount() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return "123";
    }

    @Override
    public String getUserId() {
        Log.d("DefaultBaseLogTemplate", "getUserId");
        return "";
    }

    @Override
    public String getDeviceId() {
        // The id is logged in full before being returned, so it appears in logcat on every call.
        String result = DeviceInfo.getDeviceId(context);
        Log.d("DefaultBaseLogTemplate", "getDeviceId = " + result);
        return result;
    }

    @Override
    public String getOsVersion() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getDeviceType() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        // Reduces the DeviceInfo check to one of two literal labels, so the column never holds any
        // other value.
        return DeviceInfo.isTablet(context) ? "tablet" : "phone";
    }

    @Override
    public String getToken() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return "";
    }

    @Override
    public String getBrand() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return Build.BRAND;
    }

    @Override
    public String getOsName() {
        Log.d("DefaultBaseLogTemplate", "getOS = android");
        return "android";
    }

    @Override
    public String getPackageName() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return "com.allalix.hfs.debug";
    }

    @Override
    public String getDebugFlag() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        // String.valueOf turns whatever DeviceInfo returns into text, so the column always gets a
        // string, even for a primitive flag.
        return String.valueOf(DeviceInfo.getDebugFlag(context));
    }

    @Override
    public Boolean getEnabled() {
        // Returns a boxed true and is the only getter that writes no log line.
        return true;
    }

    @Override
    public String getChannel() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return "";
    }

    @Override
    public String getUserType() {
        Log.d("DefaultBaseLogTemplate", "getUserType");
        return "";
    }

    @Override
    public String getStatusFlag() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return String.valueOf(DeviceInfo.getStatusFlag(context));
    }

    @Override
    public String getAppCode() {
        Log.d("DefaultBaseLogTemplate", "getAccount");
        return "hfsfd";
    }
}
