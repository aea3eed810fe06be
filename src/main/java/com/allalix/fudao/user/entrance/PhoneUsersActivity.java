/*
 * Activity for the phone-based user flow. When told to show the main screen, it marks the cached
 * user as verified and routes to the main activity. It builds on BaseUsersActivity, resolves
 * UserInfoCache through Kodein using the UserInfoCacheRef type token, and keeps the same lazy
 * id-to-view cache as the other activities.
 */
package com.allalix.fudao.user.entrance;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import com.allalix.fudao.user.MainNavigator;
import com.allalix.fudaoutil.extensions.activity.ActivityExtensions;
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder;

import java.util.HashMap;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;

public final class PhoneUsersActivity extends BaseUsersActivity implements MainNavigator {

    @Override
    public void showMainScreen() {
        ActivityExtensions.prepareForNavigation(this);

        // UserInfoCacheRef carries the full generic type so Kodein can match the UserInfoCache
        // binding; no tag is passed.
        UserInfoCache userInfoCache =
                KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(
                        TypesKt.TT(new UserInfoCacheRef()), null);
        userInfoCache.setVerified(true);
        // Navigates by ARouter path rather than by class, passing main_from = main_from_login as a
        // string extra.
        Postcard postcard = ARouter.getInstance().build("/fd_main/mainActivity");
        postcard.withString("main_from", "main_from_login");
        postcard.navigation();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private HashMap viewCache;
}
