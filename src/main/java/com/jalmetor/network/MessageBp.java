package com.jalmetor.network;

import com.jalmetor.core.AsyncHandler;

/** The message and group requests of the tutoring site's API. */
public class MessageBp extends BpServer {

    public MessageBp(AsyncHandler handler) {
        super(handler);
    }

    public void loadContacts() {
        request("message/contacts");
    }

    public void loadGroups() {
        request("group/mine");
    }

    /** type 0: the messages with a user, 1: those of a group. */
    public void loadMessages(int type, String fromId) {
        request("message/list", "type", String.valueOf(type), "from", fromId);
    }

    public void sendMessage(int type, String toId, String content) {
        request("message/send", "type", String.valueOf(type), "to", toId, "content", content);
    }

    public void groupDetail(String gid) {
        request("group/detail", "gid", gid);
    }

    public void groupMembers(String gid) {
        request("group/members", "gid", gid);
    }

    public void groupResources(String gid) {
        request("group/resources", "gid", gid);
    }

    public void groupReplays(String gid) {
        request("group/replays", "gid", gid);
    }

    public void shareReplay(String sid, String title) {
        request("group/sharereplay", "gid", com.jalmetor.Dravotec.globalGroupId, "sid", sid, "title", title);
    }

    public void groupApply(String gid) {
        request("group/apply", "gid", gid);
    }

    public void groupAddRes(String gid, String resourceId) {
        request("group/addres", "gid", gid, "rid", resourceId);
    }
}
