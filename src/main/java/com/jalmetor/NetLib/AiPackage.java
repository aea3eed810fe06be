package com.jalmetor.NetLib;

/**
 * One package of the tutoring server's line protocol: "type|content", where the content's fields
 * are joined with '#'.
 */
public class AiPackage {
    private final String packageType;
    private final String packageContent;

    public AiPackage(String packageType, String packageContent) {
        this.packageType = packageType;
        this.packageContent = packageContent;
    }

    /** Reads one line of the protocol; a line without '|' is a type with empty content. */
    public static AiPackage fromLine(String line) {
        int bar = line.indexOf('|');
        if (bar < 0) {
            return new AiPackage(line, "");
        }
        return new AiPackage(line.substring(0, bar), line.substring(bar + 1));
    }

    public String toLine() {
        return packageType + "|" + packageContent;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPackageContent() {
        return packageContent;
    }
}
