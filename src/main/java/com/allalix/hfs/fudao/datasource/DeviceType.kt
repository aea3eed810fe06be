package com.allalix.hfs.fudao.datasource

/**
 * The kind of client; [tag] names it to the servers in the `from` parameter of each request.
 */
enum class DeviceType(val tag: String) {
    ANDROID("android"),
    ANDROID_PHONE("android_phone"),
    ANDROID_PAD("android_pad"),
    ANDROID_HFS_PHONE("android_hfs_phone"),
    ANDROID_HFS_P_PHONE("android_hfs_p_phone"),
    ANDROID_HFS_P_ROBOT("android_hfs_p_robot"),
    CLASSROOM("classroom"),
    VCLASS("vclass")
}
