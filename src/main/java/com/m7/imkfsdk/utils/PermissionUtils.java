/*
 * Checks, requests and reports Android runtime permissions for an Activity.
 * requestPermissionsWithRationale records the request code and listener and filters out granted
 * permissions. It then calls the listener at once, hands the missing permissions to a rationale
 * callback, or asks the system for them. The Activity's permission result must then be passed to
 * onRequestPermissionsResult, which matches the code and checks the grants again. The pending
 * request code is static and so shared by every instance, while the listener belongs to one
 * instance.
 */
package com.m7.imkfsdk.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具类
 *
 */
public final class PermissionUtils
{
    // 回调接口--OnPermissionListener
    private OnPermissionListener listener;
    // 待申请的请求码
    private static int pendingRequestCode = -1;

    /**
     * 是否有被拒绝的权限
     * @param context         上下文对象
     * @param permissions     权限组
     * @return                是否有被拒绝的权限
     */
    public static boolean hasDeniedPermission(Context context, String... permissions)
    {
        // Returns true as soon as one permission is not granted and has no rationale to show, and
        // false for an empty array. Below Android 6.0 shouldShowRationale is always false, so any
        // permission that is not granted returns true there.
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED
                    && !shouldShowRationale(context, permission))
            {   // 应用程序被禁止获取某权限，且用户选择不再提示
                return true;
            }
        }
        return false;
    }

    // 是否需要向用户解释申请权限的原因（Android 6.0 以下始终为 false）
    private static boolean shouldShowRationale(Context context, String... permissions)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        for (String permission : permissions)
        {	// 应用程序可申请某权限
            // The cast requires an Activity. The loop returns true at the first permission that
            // needs an explanation, and false for an empty array.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the caller explain a permission before asking; when a callback is given,
     * requestPermissionsWithRationale does not request the permissions itself on that path.
     */
    public static abstract class RationaleCallback
    {
        abstract void showRationale(Context context, int requestCode, String[] permissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener)
    {
        // No rationale callback is passed, so missing permissions are always requested from the
        // system straight away.
        requestPermissionsWithRationale(context, requestCode, permissions, listener, null);
    }

    // 申请权限
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsWithRationale(Context context, int requestCode, String[] permissions, OnPermissionListener listener, RationaleCallback rationaleCallback)
    {
        // 如果没有权限则申请未授权的权限
        if ( ! (context instanceof Activity))
        {
            // Checked before any state changes, because both the rationale check and the system
            // request cast the context to Activity.
            throw new RuntimeException("Context must be an Activity");
        }
        // Overwrites any earlier pending code, since the field is static: with two requests in
        // flight, only the last code is matched.
        pendingRequestCode = requestCode;
        this.listener = listener;
        // 筛选出未被允许的权限
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        // Example: asking for camera and storage with only storage granted sends just camera
        // onward.
        if (deniedPermissions.length > 0)
        {
            // 判断rationaleCallback是否为空
            if (shouldShowRationale(context, deniedPermissions) && rationaleCallback != null)
            {
                // 没给权限，解释为何要申请该权限
                rationaleCallback.showRationale(context, requestCode, deniedPermissions);
            }
            else
            {	// 直接申请权限
                ((Activity) context).requestPermissions(deniedPermissions, requestCode);
            }
        }
        else
        {	// 如果要申请的权限在允许列表中，则直接回调接口方法
            if (this.listener != null)
            {
                this.listener.onGranted();
            }
        }
    }

    // 权限请求的回调
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // -1 means no request has been made yet, so results that arrive before the first request
        // are ignored. The code is never reset, so a repeated result with the same code is handled
        // again.
        if (pendingRequestCode != -1 && requestCode == pendingRequestCode) {
            if (listener != null) {
                // grantResults is not read: the permissions are checked again, and any that are
                // still missing go to onDenied.
                String[] deniedPermissions = getDeniedPermissions(activity, permissions);
                if (deniedPermissions.length > 0) {
                    listener.onDenied(deniedPermissions);
                } else {
                    listener.onGranted();
                }
            }
        }
    }

    // 获取未授权的权限
    private static String[] getDeniedPermissions(Context context, String[] permissions)
    {
        // Keeps the input order. An empty input gives an empty array, which callers treat as all
        // permissions granted.
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED)
            {	// 检测该权限是否已经获取
                deniedList.add(permission);
            }
        }
        return deniedList.toArray(new String[deniedList.size()]);
    }

    // Callback interface for permission
    public interface OnPermissionListener {
        // Accept permission
        void onGranted();

        // Reject permission
        void onDenied(String[] deniedPermissions);
    }
}
