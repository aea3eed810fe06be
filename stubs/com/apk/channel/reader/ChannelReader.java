// Stand-in for the APK channel reader library (not served by Maven): reads the distribution channel
// that packaging wrote into the installed APK, here as the APK file's ZIP comment. An APK without one
// (or no APK file, as under Robolectric) has no channel: null.
package com.apk.channel.reader;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReader {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
