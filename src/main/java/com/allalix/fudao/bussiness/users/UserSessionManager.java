package com.allalix.fudao.bussiness.users;

import android.content.Context;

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

/**
 * Singleton that tears down per-user session state on logout. reset does nothing.
 */
public final class UserSessionManager {

    public static final UserSessionManager instance = new UserSessionManager();
    private static MessageApi messageApi = com.c.a.a.b.a_2.c().g(MessageApi.class);
    private static FudaoApi fudaoApi = com.c.a.a.b.a_2.c().g(FudaoApi.class);
    private static ResourceApi resourceApi = com.c.a.a.b.a_2.c().g(ResourceApi.class);
    private static FdClassApi fdClassApi = com.c.a.a.b.a_2.c().g(FdClassApi.class);

    private UserSessionManager() {
    }


    /**
     * Clears cookies and the crash-report identity first. It then stops the class and resource
     * APIs and clears cached user info, account and user data. Only the API fields are
     * null-checked. The container lookups are cast and used as returned.
     */
    public final void logout() {
        NetConfig.INSTANCE.clearCookies();

        CrashReport.setUserId("");
        // The Context is resolved from the container because removeUserData needs one to drop the
        // "sid" entry.
        Context context = (Context) KodeinAwareKt.e(
                DataSourceKodeinHolder.getModule()).d().c(TypesKt.d(new ContextToken()),
                null);
        CrashReport.removeUserData(context, "sid");

        if (fdClassApi != null) {
            fdClassApi.stop();
        }

        UserInfoCache userInfoCache = (UserInfoCache)KodeinAwareKt.e(DataSourceKodeinHolder.getModule()).d()
                .c(TypesKt.d(new UserInfoCacheToken()), null);
        userInfoCache.clearUserInfo();


        AccountDataSource accountDataSource =(AccountDataSource)KodeinAwareKt.e(DataSourceKodeinHolder.getModule()).d()
                .c(TypesKt.d(new AccountDataSourceToken()),null);
        accountDataSource.refreshAccount();

        if (resourceApi != null) {
            resourceApi.release();
        }

        UserCache userCache = (UserCache)KodeinAwareKt.e(DataSourceKodeinHolder.getModule()).d().c(TypesKt.d(new UserCacheToken()),null);
        userCache.clear();

    }

    public final void reset() {
    }
}
