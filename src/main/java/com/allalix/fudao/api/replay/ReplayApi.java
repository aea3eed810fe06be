/*
 * Declares an ARouter service that builds a replay fragment for a given serverType.
 */
package com.allalix.fudao.api.replay;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ReplayApi extends IProvider {
    Fragment createReplayFragment(int serverType);
}
