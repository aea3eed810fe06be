/*
 * Names four animation ids in the order a fragment transaction takes them: enter, exit, pop-enter,
 * pop-exit.
 */
package com.common.res;

import com.allalix.fudao.R;

/**
 * 页面切换动画
 */
public final class FragmentAnim {
    public static final int enter = R.anim.fragment_enter;
    public static final int exit = R.anim.fragment_exit;
    public static final int popEnter = R.anim.fragment_pop_enter;
    public static final int popExit = R.anim.fragment_pop_exit;
}
