/*
 * Declares an ARouter service exposing the home page's current tab index.
 */
package com.allalix.fudao.api.home;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomePageApi extends IProvider {

    int getTabIndex();
}
