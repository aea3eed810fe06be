package com.jalmetor.message;

import java.io.Serializable;

/** A message the message service broadcasts ("DravotecMessage"): who sent it and what. */
public class MessagePackage implements Serializable {
    private final String from;
    private final String content;

    public MessagePackage(String from, String content) {
        this.from = from;
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }
}
