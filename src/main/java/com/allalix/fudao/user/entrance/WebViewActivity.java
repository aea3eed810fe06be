/*
 * Shows the app's usage licence and privacy agreement in a web view. It sets the layout and adds a
 * WebViewFragment titled "APP使用许可及隐私协议", which loads /userAgreement.html from the marketing base
 * URL. It keeps the same lazy id-to-view cache as the other activities.
 */
package com.allalix.fudao.user.entrance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.allalix.fudao.user.LayoutIds;
import com.allalix.fudao.user.ViewIdRes;
import com.allalix.fudao.web.WebViewFragment;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.fudaoutil.extensions.FragmentTransactExtKt;
import com.allalix.hfs.fudao.datasource.AppConfig;

import java.util.HashMap;

public final class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.webViewActivity);
        Fragment webViewFragment = WebViewFragment.Companion.newInstance("APP使用许可及隐私协议",
                AppConfig.INSTANCE.getMarketingBaseUrl(), "/userAgreement.html", true);
        // Added on every onCreate, including after recreation, into webViewContainer under the tag
        // "WebViewFragment"; there is no lookup for an existing fragment as in the change-phone
        // activity.
        FragmentTransactExtKt.addFragment(this, webViewFragment, ViewIdRes.webViewContainer, "WebViewFragment");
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
