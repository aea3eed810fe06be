/*
 * Fills ARouter's fd_user table with separate pad and phone user activities and a password-change
 * fragment; the caller chooses which of the two activity paths to navigate to.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.user.changePassword.ChangePasswordFragment;
import com.allalix.fudao.user.entrance.PadUsersActivity;
import com.allalix.fudao.user.entrance.PhoneUsersActivity;

import java.util.Map;

/**
 * Routes of group fd_user (user (log in, identity choice)), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A fragment route: navigation returns a new ChangePasswordFragment, built with its public
        // no-argument constructor, which the caller places itself.
        atlas.put("/fd_user/changePasswordFragment", RouteMeta.build(RouteType.FRAGMENT, ChangePasswordFragment.class, "/fd_user/changePasswordFragment", "fd_user", null, -1, -2147483648));
        atlas.put("/fd_user/padUserActivity", RouteMeta.build(RouteType.ACTIVITY, PadUsersActivity.class, "/fd_user/padUserActivity", "fd_user", null, -1, -2147483648));
        atlas.put("/fd_user/phoneUserActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneUsersActivity.class, "/fd_user/phoneUserActivity", "fd_user", null, -1, -2147483648));
    }
}
