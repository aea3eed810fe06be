/*
 * Serializable acknowledgement holding a message id and an integer submit status, filled through
 * setters; the class itself gives no meaning to any status value.
 */
package com.allalix.bosslog.service.respond;

import java.io.Serializable;

public class ActionAck implements Serializable{
    private String msgId;
    private int submitStatus;

    public String getMsgId() {
        return msgId;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }
}
