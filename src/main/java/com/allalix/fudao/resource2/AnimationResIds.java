/*
 * Exposes the open-enter animation id as a plain constant other code can read.
 */
package com.allalix.fudao.resource2;

/**
 * 资料详情切换的动画
 */
public final class AnimationResIds {

    public static final int defaultAnim = R.anim.resource_open_enter;
}
