/*
 * Registers ChatActivity, with two declared parameters, and MessageApiImpl as the provider, both
 * in group fd_message.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.message.MessageApiImpl;
import com.allalix.fudao.message.activity.ChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of group fd_message (messages and chat), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_message implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map declares realname and username as the route's typed parameters, both with the
        // same type code; the double-brace form builds a new anonymous HashMap subclass on each
        // call.
        atlas.put("/fd_message/chatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/fd_message/chatActivity", "fd_message", new HashMap<String, Integer>(){{put("realname", 8); put("username", 8); }}, -1, -2147483648));
        atlas.put("/fd_message/default", RouteMeta.build(RouteType.PROVIDER, MessageApiImpl.class, "/fd_message/default", "fd_message", null, -1, -2147483648));
    }
}
