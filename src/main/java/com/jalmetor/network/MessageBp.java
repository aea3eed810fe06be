package com.jalmetor.network;

import com.jalmetor.core.AsyncHandler;

/** The message and group requests of the tutoring site's API. */
public class MessageBp extends BpServer {

    public MessageBp(AsyncHandler handler) {
        super(handler);
    }

    public void groupApply(String gid) {
        request("group/apply", "gid", gid);
    }

    public void groupAddRes(String gid, String resourceId) {
        request("group/addres", "gid", gid, "rid", resourceId);
    }
}
