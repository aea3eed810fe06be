package com.allalix.fudao.api;

/**
 * 路由模块用到的布局
 */
public final class LayoutIds {
    public static final int routerEmpty = R.layout.fragment_router_empty;
}
