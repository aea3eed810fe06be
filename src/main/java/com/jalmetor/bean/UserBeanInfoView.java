/*
 * Builds a vertical layout of a balance line and one buy button per product, both filled by
 * loadInfo from the site's bean info answer. A button orders its product at the site, wraps the
 * returned trade number with the product's name and price in a Product, and starts UnionPay with
 * it. The pay listener toasts the plug-in's message and reloads on success. The hosting activity
 * must pass its UnionPay result to onActivityResultForUnionPay, and detaching the view releases
 * the proxy.
 */
package com.jalmetor.bean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.mobile_payment.PayFinishedListener;
import com.jalmetor.mobile_payment.Product;
import com.jalmetor.mobile_payment.union_pay.UnionPayProxy;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's beans: the balance and the bean packs for sale. Buying a pack orders it at the site
 * and pays the order through UnionPay; the plug-in's answer comes back through the activity
 * (onActivityResultForUnionPay), and a paid order reloads the balance.
 */
public class UserBeanInfoView extends LinearLayout {
    private final TextView balanceText;
    private final LinearLayout productList;
    private final UnionPayProxy unionPay;

    public UserBeanInfoView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        balanceText = new TextView(activity);
        addView(balanceText);
        productList = new LinearLayout(activity);
        productList.setOrientation(VERTICAL);
        addView(productList);
        unionPay = new UnionPayProxy(activity);
        unionPay.setPayFinishedListener(new PayFinishedListener() {
            @Override
            public void onPaySuccess(String message) {
                ToastUtil.ShowShort(getContext(), message);
                loadInfo();
            }

            @Override
            public void onPayFailed(String message) {
                ToastUtil.ShowShort(getContext(), message);
            }
        });
        // Loads once on construction, and the same call runs again after each successful payment.
        loadInfo();
    }

    private void loadInfo() {
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                JSONObject data = result.getResultData();
                balanceText.setText("我的豆豆：" + data.optInt("doudou"));
                // Old buttons are removed first, so a reload after paying shows each product once,
                // not twice.
                productList.removeAllViews();
                JSONArray products = data.optJSONArray("products");
                // A missing products array leaves the list empty while the balance still shows,
                // and a missing doudou reads as 0.
                for (int i = 0; products != null && i < products.length(); i++) {
                    addProduct(products.optJSONObject(i));
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                // On failure the balance line shows the server's message instead, and any product
                // buttons already shown stay.
                balanceText.setText(result.getResultMessage());
            }
        }).startBeanInfo();
    }

    private void addProduct(final JSONObject product) {
        Button buy = new Button(getContext());
        buy.setText(product.optString("name") + "  ￥" + product.optString("price"));
        buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                order(product);
            }
        });
        productList.addView(buy);
    }

    private void order(final JSONObject product) {
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // Each click places a new order. Only the answer's "tn" comes from it; the name
                // and price come from the product row that was clicked.
                unionPay.setProduct(new Product(result.getResultData().optString("tn"),
                        product.optString("name"), product.optString("price")));
                unionPay.pay();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), result.getResultMessage());
            }
        }).startBeanOrder(product.optString("id"));
    }

    public void onActivityResultForUnionPay(Intent data) {
        unionPay.onResultForUnionPay(data);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The proxy is created only in the constructor, so a view attached again after this keeps
        // the released proxy.
        unionPay.release();
        super.onDetachedFromWindow();
    }
}
