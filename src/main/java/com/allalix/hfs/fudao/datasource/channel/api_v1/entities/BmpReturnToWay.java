/*
 * Payment routes that Gson reads from the JSON strings "1" to "4", with toPayString giving each
 * route's Chinese display label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum BmpReturnToWay {

    @SerializedName("1")FEE,      // 学费余额
    @SerializedName("2")ALI_PAY,  // 支付宝
    @SerializedName("3")WECHAT_PAY, // 微信
    @SerializedName("4")YIN_LIAN; // 银联

    /**
     * Maps each constant to its label; YIN_LIAN returns "银行卡" rather than the text of its inline
     * comment.
     */
    public final String toPayString()
    {
        String string;
        switch (this) {
            case FEE: {
                string = "学费余额";
                break;
            }
            case ALI_PAY: {
                string = "支付宝";
                break;
            }
            case WECHAT_PAY: {
                string = "微信";
                break;
            }
            case YIN_LIAN: {
                string = "银行卡";
                break;
            }
            // Not reached by any of the four constants; if the enum gains a constant without a
            // case here, the call throws Kotlin's NoWhenBranchMatchedException.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }

        return string;
    }
}
