/*
 * Copies view ids from this package's R.id into public static final int fields, so callers read
 * ResourceIds.x instead of R.id directly. Most fields carry the name of the id they hold, and the
 * renamed ones are marked where they stand. There are no methods and no state beyond these values.
 */
package com.allalix.fudao.resource2;

/**
 * 资料库用到的控件 id
 */
public final class ResourceIds {

    public static final int afdTitleBar = R.id.afdTitleBar;
    public static final int answerIv = R.id.answerIv;
    public static final int answerRl = R.id.answerRl;
    public static final int answerTv = R.id.answerTv;
    public static final int answerView = R.id.answerView;
    public static final int answer_sendBtn = R.id.answer_sendBtn;
    public static final int backIv = R.id.backIv;
    public static final int closeIv = R.id.closeIv;
    /**
     * containerId holds R.id.resourceContainer; the field name and the id name differ.
     */
    public static final int containerId = R.id.resourceContainer;
    public static final int contentFrameLayout = R.id.contentFrameLayout;
    /**
     * coursewareActionView holds the same id as sendBtn, so a lookup through either field finds
     * the same view.
     */
    public static final int coursewareActionView = R.id.sendBtn;
    /**
     * coursewareClickView holds the same id as previewBtn; both fields resolve to one view in a
     * layout.
     */
    public static final int coursewareClickView = R.id.previewBtn;
    public static final int coursewareExtraView = R.id.coursewareExtraView;
    public static final int coursewareIv = R.id.coursewareIv;
    public static final int coursewareNameTv = R.id.coursewareNameTv;
    public static final int coursewareRatingBar = R.id.coursewareRatingBar;
    public static final int createTimeTv = R.id.createTimeTv;
    public static final int cropCancelBtn = R.id.cropCancelBtn;
    public static final int cropIv = R.id.cropIv;
    public static final int cropOverlayView = R.id.cropOverlayView;
    public static final int cropSendBtn = R.id.cropSendBtn;
    public static final int deleteTv = R.id.deleteTv;
    public static final int emptyView = R.id.emptyView;
    public static final int failView = R.id.failView;
    public static final int favoriteFlag = R.id.favoriteFlag;
    public static final int favoriteIv = R.id.favoriteIv;
    public static final int favoriteTv = R.id.favoriteTv;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int group_divider = R.id.group_divider;
    public static final int iconIv = R.id.iconIv;
    public static final int itemLayout = R.id.itemLayout;
    public static final int knowledgePointCountTv = R.id.knowledgePointCountTv;
    public static final int linkLevel0Title = R.id.linkLevel0Title;
    public static final int linkLevel1Title = R.id.linkLevel1Title;
    public static final int linkPopRoot = R.id.linkPopRoot;
    public static final int linkRecyclerView = R.id.linkRecyclerView;
    public static final int linkTitleTv = R.id.linkTitleTv;
    public static final int minimizingIv = R.id.minimizingIv;
    public static final int previewBtn = R.id.previewBtn;
    public static final int recyclerView = R.id.recyclerView;
    public static final int returnBtn = R.id.returnBtn;
    /**
     * searchIvId, like tabLayoutId and viewPagerId below, adds Id to the name of the id it holds,
     * here R.id.searchIv.
     */
    public static final int searchIvId = R.id.searchIv;
    public static final int sendBtn = R.id.sendBtn;
    public static final int sperator = R.id.sperator;
    public static final int stemIv = R.id.stemIv;
    public static final int stemRl = R.id.stemRl;
    public static final int stemTv = R.id.stemTv;
    public static final int stemView = R.id.stemView;
    public static final int stem_sendBtn = R.id.stem_sendBtn;
    /**
     * Holds R.id.tabLayout under a name with Id added.
     */
    public static final int tabLayoutId = R.id.tabLayout;
    public static final int timeTv = R.id.timeTv;
    public static final int titleTv = R.id.titleTv;
    public static final int title_bar = R.id.title_bar;
    public static final int topTv = R.id.topTv;
    public static final int typeIv = R.id.typeIv;
    /**
     * Holds R.id.viewPager under a name with Id added.
     */
    public static final int viewPagerId = R.id.viewPager;
}
