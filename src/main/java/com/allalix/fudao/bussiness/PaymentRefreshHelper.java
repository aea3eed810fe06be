/*
 * Keeps refresh flags for payment screens in persistent key-value storage and announces them on
 * the event bus. Each setter writes its flag first and then, only when the flag is true, posts the
 * shared singleton instance as the event, so subscribers react after the stored value has changed.
 */
package com.allalix.fudao.bussiness;

import com.allalix.hfs.fudao.datasource.EventBus;
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder;
import com.allalix.yxsp.YxSP;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;
import org.kodein.di.TypeReference;

public final class PaymentRefreshHelper {
    public static final PaymentRefreshHelper INSTANCE = new PaymentRefreshHelper();
    /**
     * Resolved once from the data-source dependency container when the class loads; every flag
     * read and write below goes through it.
     */
    private static final YxSP yxSp = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new TypeReference<YxSP>() {
    }), null);
    private static final UserInfoCache userInfoCache = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new TypeReference<UserInfoCache>() {
    }), null);

    private PaymentRefreshHelper() {
    }

    public final boolean isPaymentNeedRefresh() {
        // Returns false when the key has never been written.
        return yxSp.getBoolean("isPaymentNeedRefresh", false);
    }

    public final void setBuyPeriodFragmentNeedRefresh(boolean isRefresh) {
        yxSp.putBoolean("isBuyPeriodFragmentNeedRefresh", isRefresh);
        if (isRefresh) {
            EventBus.INSTANCE.post(PaymentRefreshHelper.INSTANCE);
        }
    }

    public final void setPaymentNeedRefresh(boolean isRefresh) {
        yxSp.putBoolean("isPaymentNeedRefresh", isRefresh);
        if (isRefresh) {
            EventBus.INSTANCE.post(PaymentRefreshHelper.INSTANCE);
        }
    }
}
