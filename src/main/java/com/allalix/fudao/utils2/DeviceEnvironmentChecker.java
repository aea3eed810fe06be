/*
 * Checks whether the device meets minimum memory and network requirements and throws a checked
 * exception when it does not. checkMemory reads the first line of /proc/meminfo through
 * readFirstLine and rejects devices with under 256 MB of total memory. checkNetwork accepts Wi-Fi
 * outright and otherwise rejects the listed 2G-class telephony types. The two checks share no
 * state and can be called in any order.
 */
package com.allalix.fudao.utils2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.allalix.fudao.exception.ExternalStorageToLowException;
import com.allalix.fudao.exception.NotSatisfiedNetWorkException;

import app.log.AppLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DeviceEnvironmentChecker {
    /**
     * Returns the first line of the file, or null if the file is missing or empty or a read fails.
     * Errors are logged rather than thrown, and the finally block closes the reader on every path.
     */
    private String readFirstLine(String path) {
        String line = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            line = bufferedReader.readLine();
        } catch (FileNotFoundException notFound) {
            AppLogger.d(notFound);
        } catch (IOException readError) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            AppLogger.d(readError);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeError) {
                    AppLogger.d(closeError);
                }
            }
        }
        return line;
    }

    private String readMemInfo() {
        return readFirstLine("/proc/meminfo");
    }

    public void checkMemory() throws ExternalStorageToLowException {
        String memInfo = readMemInfo();
        // A null or empty line skips the check, so an unreadable meminfo lets the device pass.
        if (!TextUtils.isEmpty(memInfo)) {
            // the second field of the first meminfo line is the total memory in kB
            long totalMemoryMb = Integer.valueOf(memInfo.split("\\s+")[1].trim()).intValue() / 1024;
            AppLogger.i("total memory:> " + totalMemoryMb);
            // The integer division truncates before the comparison. For example, "MemTotal:
            // 2048000 kB" gives 2000 and passes, 262143 kB gives 255 and throws, and 262144 kB
            // gives exactly 256 and passes.
            if (totalMemoryMb < 256) {
                throw new ExternalStorageToLowException();
            }
        }
    }

    /**
     * Throws when there is no connectivity service or no active network. Wi-Fi always passes.
     */
    public void checkNetwork(Context context) throws NotSatisfiedNetWorkException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            throw new NotSatisfiedNetWorkException();
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            throw new NotSatisfiedNetWorkException();
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            AppLogger.i("connect with wifi.");
            return;
        }
        // Any other active network is judged by its telephony type. Every type not listed below
        // passes, including NETWORK_TYPE_UNKNOWN.
        int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        // networkType comes from the TelephonyManager, not from activeNetworkInfo, so an active
        // non-Wi-Fi network such as Ethernet is still judged by the current cellular radio type.
        AppLogger.i("connect with network type:" + networkType);
        // 2G-class mobile networks are not good enough
        if (networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_CDMA
                || networkType == TelephonyManager.NETWORK_TYPE_IDEN) {
            throw new NotSatisfiedNetWorkException();
        }
    }
}
