package com.jalmetor.message;

import android.content.Context;

import com.jalmetor.network.MessageBp;
import com.jalmetor.view.JsonListView;
import com.jalmetor.view.ReleasableView;

/** The lesson replays shared in a group (the owner sees the same list). */
public class GroupReplayView extends JsonListView implements ReleasableView {

    public GroupReplayView(Context context, String gid, boolean isMyGroup) {
        super(context, "list", "title", "time");
        new MessageBp(loader()).groupReplays(gid);
    }

    @Override
    public void release() {
        setAdapter(null);
    }
}
