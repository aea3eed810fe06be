/*
 * Maps the numeric order status codes in JSON to constants, keeps each code as an int for
 * getValue, and turns a status into a display label through statusToString.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

import kotlin.NoWhenBranchMatchedException;

public enum  OrderStatus {
    //交易成功
    @SerializedName("1")
    SUCCESS(1),
    //申请退款
    @SerializedName("2")
    REFUND(2),
    @SerializedName("3")
    CHANGE(3),
    @SerializedName("4")
    DONE(4);

    private final int value;

    public final int getValue() { return this.value; }

    /**
     * REFUND and CHANGE share the label 售后中 (after-sales in progress), so only getValue tells them
     * apart. The default branch is reached only if a constant is added without a case.
     */
    public final String statusToString() {
        String status;
        switch(this) {
            case SUCCESS:
                status = "交易成功";
                break;
            case REFUND:
            case CHANGE:
                status = "售后中";
                break;
            case DONE:
                status = "交易关闭";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return status;
    }

    private OrderStatus(int value) {
        this.value = value;
    }
}
