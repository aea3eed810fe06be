/*
 * Maps stage evaluation status strings in JSON to constants, each keeping the same string as its
 * value. It also derives two view facts from a status: whether its item reacts to clicks, and
 * which action label a student sees.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.google.gson.annotations.SerializedName;

public enum  StageEvaluationStatus {
    @SerializedName("pending_push")
    PENDING_PUSH("pending_push"),
    @SerializedName("uncommitted")
    UNCOMMITTED("uncommitted"),
    @SerializedName("unchecked")
    UNCHECKED("unchecked"),
    @SerializedName("finished")
    FINISHED("finished"),
    @SerializedName("push_expired")
    PUSH_EXPIRED("push_expired"),
    @SerializedName("commit_expired")
    COMMIT_EXPIRED("commit_expired"),
    @SerializedName("check_expired")
    CHECK_EXPIRED("check_expired");

    private final String value;

    public final String getValue() { return this.value; }

    /**
     * Only PENDING_PUSH and PUSH_EXPIRED are not clickable; every other status, including the
     * commit and check expired states, is clickable.
     */
    public final boolean isItemClickable() {
        boolean clickable;

        switch(this) {
            case PENDING_PUSH:
            case PUSH_EXPIRED:
                clickable = false;
                break;
            default:
                clickable = true;
        }

        return clickable;
    }

    /**
     * Example: UNCHECKED gives 待批改 (awaiting grading), and the three end states give 查看报告 (view
     * report). The two push states fall to the default and get an empty label.
     */
    public final String toStudentStatus() {
        String status;
        switch(this) {
            case UNCOMMITTED:
                status = "做测评";
                break;
            case UNCHECKED:
                status = "待批改";
                break;
            case FINISHED:
            case COMMIT_EXPIRED:
            case CHECK_EXPIRED:
                status = "查看报告";
                break;
            default:
                status = "";
        }

        return status;
    }

    private StageEvaluationStatus(String value) {
        this.value = value;
    }
}
