/*
 * Fills ARouter's fd_tuition table with BuySuccessActivity, CMBCGoodsPaymentActivity and
 * TuitionActivity as screens and TuitionApiImpl as the provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.allalix.fudao.TuitionApiImpl;
import com.allalix.fudao.bussiness.account.payment.BuySuccessActivity;
import com.dravotec.bussiness.account.cmbcpayment.CMBCGoodsPaymentActivity;
import com.dravotec.bussiness.account.tuition.TuitionActivity;

import java.util.Map;

/**
 * Routes of group fd_tuition (account, tuition and purchases), in the form arouter-compiler gives them.
 */
public class ARouter$$Group$$fd_tuition implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/fd_tuition/buySuccessActivity", RouteMeta.build(RouteType.ACTIVITY, BuySuccessActivity.class, "/fd_tuition/buySuccessActivity", "fd_tuition", null, -1, -2147483648));
        // The providers table maps the TuitionApi interface name to this same class and path.
        atlas.put("/fd_tuition/default", RouteMeta.build(RouteType.PROVIDER, TuitionApiImpl.class, "/fd_tuition/default", "fd_tuition", null, -1, -2147483648));
        // The last segment goodsPaymentActivity differs from the class name
        // CMBCGoodsPaymentActivity; callers go by the path, so the target class can be changed by
        // editing this line alone.
        atlas.put("/fd_tuition/goodsPaymentActivity", RouteMeta.build(RouteType.ACTIVITY, CMBCGoodsPaymentActivity.class, "/fd_tuition/goodsPaymentActivity", "fd_tuition", null, -1, -2147483648));
        atlas.put("/fd_tuition/tuitionActivity", RouteMeta.build(RouteType.ACTIVITY, TuitionActivity.class, "/fd_tuition/tuitionActivity", "fd_tuition", null, -1, -2147483648));
    }
}
