/*
 * Copies layout ids from this package's R.layout into public static final int fields, one field
 * per layout. Each field name takes either a camel-case form or the file name of the layout it
 * holds.
 */
package com.allalix.fudao.resource2;

/**
 * 资料库用到的布局
 */
public final class ResourceLayouts {

    /**
     * classResourceLayout and myResourceLayout hold fragment_class_resource and
     * fragment_my_resource; the field names leave out the fragment_ part.
     */
    public static final int classResourceLayout = R.layout.fragment_class_resource;
    public static final int myResourceLayout = R.layout.fragment_my_resource;
    public static final int fragmentDetailContainer = R.layout.fragment_detail_container;
    public static final int fragment_courseware_detail = R.layout.fragment_courseware_detail;
    public static final int fragment_courseware_resource_answer_preview = R.layout.fragment_courseware_resource_answer_preview;
    public static final int fragment_courseware_resource_preview = R.layout.fragment_courseware_resource_preview;
    public static final int fragment_question_detail = R.layout.fragment_question_detail;
    public static final int itemCoursewareDetail = R.layout.item_courseware_detail;
    public static final int itemResource = R.layout.item_resource;
    public static final int itemSearchResource = R.layout.item_search_resource;
    public static final int layout_crop_follower = R.layout.layout_crop_follower;
    /**
     * linkItemLevel0 and linkItemLevel1 hold item_link_level0 and item_link_level1, and linkPop
     * holds pop_courseware_link.
     */
    public static final int linkItemLevel0 = R.layout.item_link_level0;
    public static final int linkItemLevel1 = R.layout.item_link_level1;
    public static final int linkPop = R.layout.pop_courseware_link;
    public static final int popOperate = R.layout.pop_operate;
    public static final int popSearchOperate = R.layout.pop_search_operate;
}
