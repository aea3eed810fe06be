package com.allalix.fudao.lesson;

/**
 * 学习资料页的布局
 */
public final class LayoutRes {

    public static final int activity_knowledge_collusion_layout = R.layout.activity_knowledge_collusion_layout;
    public static final int fragment_knowledge_collusion_layout = R.layout.fragment_knowledge_collusion_layout;
}
