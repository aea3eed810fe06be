/*
 * Singleton that tears down the signed-in session. logout clears network cookies and the
 * crash-report user identity. It stops and releases module services obtained through ARouter, and
 * clears the user caches resolved from the data-source Kodein container. The ARouter services are
 * looked up once, when the class loads, and the two used here are null-checked before each call.
 * reset has an empty body.
 */
package com.allalix.fudao.bussiness.users;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.allalix.fudao.api.fudao.FdClassApi;
import com.allalix.fudao.api.fudao.FudaoApi;
import com.allalix.fudao.api.message.MessageApi;
import com.allalix.fudao.api.resource.ResourceApi;
import com.allalix.hfs.fudao.datasource.channel.cache.UserCache;
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder;
import com.allalix.hfs.fudao.datasource.net.core.NetConfig;
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;

public final class UserSessionManager {

    public static final UserSessionManager instance = new UserSessionManager();
    /**
     * These lookups run once, during class initialization, together with the creation of instance
     * above.
     */
    private static MessageApi messageApi = ARouter.getInstance().navigation(MessageApi.class);
    private static FudaoApi fudaoApi = ARouter.getInstance().navigation(FudaoApi.class);
    private static ResourceApi resourceApi = ARouter.getInstance().navigation(ResourceApi.class);
    private static FdClassApi fdClassApi = ARouter.getInstance().navigation(FdClassApi.class);

    private UserSessionManager() {
    }


    public final void logout() {
        NetConfig.INSTANCE.clearCookies();

        // Blanking the Bugly user id and removing the "sid" key keeps later crash reports from
        // carrying the logged-out user; removeUserData needs a Context, taken from the Kodein
        // container.
        CrashReport.setUserId("");
        Context context = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new ContextToken()),
                null);
        CrashReport.removeUserData(context, "sid");

        if (fdClassApi != null) {
            fdClassApi.stop();
        }

        // Each dependency is fetched fresh from the container through its type token, with a null
        // tag, so the untagged binding of that type is used.
        UserInfoCache userInfoCache = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new UserInfoCacheToken()), null);
        userInfoCache.clearUserInfo();


        AccountDataSource accountDataSource =KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new AccountDataSourceToken()),null);
        accountDataSource.refreshAccount();

        if (resourceApi != null) {
            resourceApi.release();
        }

        // The user cache is cleared last, after user info was cleared, the account refreshed and
        // the resource module released.
        UserCache userCache = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new UserCacheToken()),null);
        userCache.clear();

    }

    public final void reset() {
    }
}
