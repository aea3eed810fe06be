/*
 * Enumerates payment channels, each with an integer code that Gson reads and writes as its
 * SerializedName string, such as "11" for ALI_PAY_APP. fromInt maps a raw code back to a constant,
 * and two methods turn a constant into a display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

enum class PayThrough(val value: Int) {
    @SerializedName("1")
    FEE(1),
    @SerializedName("11")
    ALI_PAY_APP(11),
    @SerializedName("12")
    ALI_PAY_QR(12),
    @SerializedName("13")
    ALI_PAY_WEB(13),
    @SerializedName("21")
    WECHAT_PAY_APP(21),
    @SerializedName("22")
    WECHAT_PAY_QR(22),
    @SerializedName("23")
    HFS_WECHAT_PAY_APP(23),
    @SerializedName("24")
    WECHAT_PAY_MINI_PROGRAM(24),//微信小程序直接支付
    @SerializedName("25")
    WECHAT_PAY_OFFICIAL_ACCOUNTS(25), //微信公众号直接支付(微信网页直接支付)
    @SerializedName("26")
    HFS_PARENT_WECHAT_PAY_APP(26),//家长appId支付
    @SerializedName("31")
    TEN_PAY_WEB(31),
    @SerializedName("41")
    HXKJ(41),
    @SerializedName("51")
    EXCHANGE(51),
    @SerializedName("52")
    UPGRADE6040(52),
    @SerializedName("61")
    CMBC(61),
    @SerializedName("95")
    YIN_LIAN_WEB(95),
    @SerializedName("96")
    YIN_LIAN_APP(96),
    @SerializedName("97")
    ALI_PAY_QR_OR_WEB(97),
    @SerializedName("98")
    OLD_PLATFORM(98),
    @SerializedName("99")
    NOT_KNOWN(99)
    ;

    companion object {
        fun fromInt(value: Int): PayThrough {
            // Searches all constants in order; an unmatched code such as 0 or 7 falls back to FEE,
            // not NOT_KNOWN, so the result is never null.
            return values().firstOrNull { it.value == value } ?: FEE
        }
    }

    /**
     * Has no else branch, so the when is exhaustive and a new constant won't compile until it gets
     * a label here.
     */
    fun toPayString() = when (this) {
        FEE -> "学费余额"
        ALI_PAY_APP, ALI_PAY_QR, ALI_PAY_WEB,ALI_PAY_QR_OR_WEB -> "支付宝"
        WECHAT_PAY_APP, WECHAT_PAY_QR, HFS_PARENT_WECHAT_PAY_APP,WECHAT_PAY_MINI_PROGRAM,WECHAT_PAY_OFFICIAL_ACCOUNTS,HFS_WECHAT_PAY_APP -> "微信"
        TEN_PAY_WEB -> "财付通"
        HXKJ -> "慧学空间"
        CMBC -> "民生银行"
        EXCHANGE -> "课时置换"
        UPGRADE6040 -> "课时变更"
        YIN_LIAN_WEB, YIN_LIAN_APP -> "银联"
        OLD_PLATFORM -> "旧平台"
        NOT_KNOWN -> "未知"
    }

    /**
     * Unlike toPayString, this uses an else branch, so FEE, HXKJ, EXCHANGE, UPGRADE6040, both
     * YIN_LIAN codes, OLD_PLATFORM, NOT_KNOWN and any new constant all get FEE's label.
     */
    fun asReturnWay() = when (this) {
        ALI_PAY_APP, ALI_PAY_QR, ALI_PAY_WEB,ALI_PAY_QR_OR_WEB -> "支付宝"
        WECHAT_PAY_APP, WECHAT_PAY_QR, HFS_PARENT_WECHAT_PAY_APP,WECHAT_PAY_MINI_PROGRAM,WECHAT_PAY_OFFICIAL_ACCOUNTS,HFS_WECHAT_PAY_APP -> "微信"
        TEN_PAY_WEB -> "财付通"
        CMBC -> "民生银行"
        else -> "学费余额"
    }
}
