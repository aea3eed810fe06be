package com.jalmetor.message;

import android.content.Context;

import com.jalmetor.network.MessageBp;
import com.jalmetor.view.JsonListView;
import com.jalmetor.view.ReleasableView;

/** The members of a group (the owner sees the same list). */
public class GroupMemberView extends JsonListView implements ReleasableView {

    public GroupMemberView(Context context, String gid, boolean isMyGroup) {
        super(context, "list", "username", "realname");
        new MessageBp(loader()).groupMembers(gid);
    }

    @Override
    public void release() {
        setAdapter(null);
    }
}
