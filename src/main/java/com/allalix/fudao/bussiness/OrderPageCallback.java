/*
 * Lets an order page ask its host to add a fragment.
 */
package com.allalix.fudao.bussiness;

import com.allalix.hfs.fudao.mvp.BaseFragment;

public interface OrderPageCallback {

    void addFragment(BaseFragment fragment);
}
