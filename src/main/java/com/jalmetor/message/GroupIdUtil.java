package com.jalmetor.message;

/** A group's id in message lists is "group_<id>"; the group's own id is what follows. */
public class GroupIdUtil {
    private static final String PREFIX = "group_";

    public static String getRealGroupId(String encodeGid) {
        return encodeGid != null && encodeGid.startsWith(PREFIX) ? encodeGid.substring(PREFIX.length()) : encodeGid;
    }

    public static String encode(String gid) {
        return PREFIX + gid;
    }
}
