/*
 * Holds two R.style ids, ResourcePopAnimation and ResourceLinkPopAnimation, as int constants.
 */
package com.allalix.fudao.resource2;

/**
 * 资料库弹窗的动画样式
 */
public final class ResourceStyles {

    public static final int resourceId = R.style.ResourcePopAnimation;
    public static final int linkPopAnimation = R.style.ResourceLinkPopAnimation;
}
