package com.allalix.fudao.res;

/**
 * 单个 Fragment 的容器页面的容器 id
 */
public final class ResId {
    public static final int container = R.id.container;
}
