package com.allalix.commonlog.util;

import com.allalix.commonlog.upload.decode.Decoder;
import com.allalix.commonlog.upload.decode.LogData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Log file names: "prefix-createTime.ext", where the prefix is "template prefix&amp;infix" and
 * the extension tells the state: .ing while written, .full when finished, .upd while uploading.
 */
public final class LogFileNames {

    private LogFileNames() {
    }

    /**
     * The name without its extension.
     */
    public static String getBaseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * What comes before the last "-".
     */
    public static String getPrefix(String name) {
        String base = getBaseName(name);
        int dash = base.lastIndexOf('-');
        return dash < 0 ? base : base.substring(0, dash);
    }

    /**
     * The creation time after the last "-", as written in the name.
     */
    public static String getCreateTime(String name) {
        String base = getBaseName(name);
        int dash = base.lastIndexOf('-');
        return dash < 0 ? "" : base.substring(dash + 1);
    }

    /**
     * The id an upload of this file is sent with: its name without the extension.
     */
    public static String getMsgId(String name) {
        return getBaseName(name);
    }

    /**
     * The file still being written in the directory, to go on with after a restart; null when
     * there is none.
     */
    public static String findExistingFileName(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".ing")) {
                return file.getName();
            }
        }
        return null;
    }

    public static String readContent(File file) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return content.toString();
    }

    public static LogData readLogData(File file, Decoder decoder) {
        return decoder == null ? null : decoder.decode(file);
    }
}
