/*
 * Shows one teacher's profile and lets a student start a lesson with them. showData requests the
 * teacher record, and obtainTeacherInfoHandler stores it with a permission level.
 * showTeacherInfoOnLoadFinished then fills the text views, rating line, keyword chips and status
 * buttons. A radio group switches between the detail ScrollView and one shared
 * PullRefreshListView, which pages good cases, student remarks or replays, with each tab swapping
 * in its own adapter and listeners. The message and book listeners are read only when a load is
 * rendered, and with lazy showing on, rendering waits for both the response and
 * showOnLazyFinished, in either order.
 */
package com.jalmetor.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.jalmetor.Dravotec;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.R;
import com.jalmetor.activity.adapter.EfficientBaseAdapter;
import com.jalmetor.activity.adapter.ReplayForTeacherAdapter;
import com.jalmetor.activity.adapter.StudentRemarkAdapter;
import com.jalmetor.activity.adapter.TeacherGoodCaseAdapter;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.Log;
import com.jalmetor.util.ToastUtil;
import com.valtalix.PullRefreshListView.PullRefreshContainerView;
import com.valtalix.PullRefreshListView.PullRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RefreshAble through onRefresh, which re-runs the whole info request, and LazyShowable
 * through the two lazy flags below.
 */
public class TeacherDetailView extends BaseFrameLayout implements RefreshAble,LazyShowable{
    /**
     * For status 0, 2 and 3, showStatusButton leaves at most one of the free, busy and offline
     * buttons visible; other status values keep the layout's visibility.
     */
    private Button mFreeTeachButton, mSendMessageButton,mTeacherBusyButton,
    mTeacherOfflineButton,mBookTeacherButton;
    private ImageView mFace;
    /**
     * The three listener fields are read when showStatusButton or showTeacherInfo runs. A listener
     * set after a load only takes effect on the next load.
     */
    private View.OnClickListener mSendMessageClickLis;
    /**
     * Nothing in this class attaches this listener to a view; showTeacherInfo only tests it for
     * null to decide whether to start the VIP class search.
     */
    private View.OnClickListener onVipClassClick;
    private View.OnClickListener mBookTeacherClickLis;
    private TextView mRealName, mSchool,mGrade,mRank,mIntroduction,mSkilledSubject,mTeacherRating,
    mAbleGrade,mAward,mIntroKeywords0,mIntroKeywords1,mIntroKeywords2,mIntroKeywords3,mIntroKeywords4;
    private RatingBar mRatingAvg;
    /**
     * Null until the first successful load, so the getters below return null or false before then.
     */
    private JSONObject mTeacherData;
    private RadioGroup mDetailFunctionGroup;
    private ViewGroup mIntroKeywordsContainer;
    private View mTiInflaterView = null;
    private String mTeacherId;
    private ScrollView mDetailInfoView;
    private PullRefreshListView mDetailListView;
    /**
     * Selects the "vip" or "normal" request mode in showData and the VIP label and lesson type 5
     * in showStatusButton.
     */
    private boolean isInVip;
    /**
     * Set from the response's "viewpm"; NOT_LOGIN hides the school, rank, grade, subject,
     * able-grade and award views.
     */
    private Dravotec.Permission dateLevel;
    /**
     * Every constructor stores the teacher id and VIP flag through initData after the superclass
     * constructor returns.
     */
    public TeacherDetailView(Context context, String teacherId,boolean isInVip) {
        super(context);
        initData(teacherId,isInVip);
    }
    public TeacherDetailView(Context context, AttributeSet attrs,
                             String teacherId,boolean isInVip) {
        super(context, attrs);
        initData(teacherId,isInVip);
    }
    public TeacherDetailView(Context context, AttributeSet attrs, int defStyle,
                             String teacherId,boolean isInVip) {
        super(context, attrs, defStyle);
        initData(teacherId,isInVip);
    }

    /**
     * When true, the success handler stores the data but renders only if showOnLazyFinished has
     * already run.
     */
    private boolean lazyShowEnable=false;
    @Override
    public void openLazyShowing() {
        lazyShowEnable=true;
    }

    private boolean lazyFinished=false;
    @Override
    public void showOnLazyFinished() {
        lazyFinished=true;
        if(mTeacherData!=null){
            try{
                showTeacherInfoOnLoadFinished(mTeacherData);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when nothing is loaded yet or when "gid" is missing, since getString throws and
     * the exception is only logged.
     */
    public String getTeacherGroupId(){
        if(mTeacherData!=null){
            try{
                return mTeacherData.getString("gid");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }
    public String getTeacherRealName(){
        if(mTeacherData!=null){
            try{
                return mTeacherData.getString("realname");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only for a stored "member" of exactly 1; any other number, a missing key or no data
     * gives false.
     */
    public boolean isTeacherGroupMember() {
        if(mTeacherData!=null){
            try{
                int member=mTeacherData.getInt("member");
                return member==1?true:false;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        showData();
    }



    public void setOnMessageClickListener(View.OnClickListener messageClickListener){
        mSendMessageClickLis= messageClickListener;
    }
    public void setOnVipClickClickListener(View.OnClickListener messageClickListener){
        onVipClassClick= messageClickListener;
    }
    public void setOnBookTeacherClickListener(View.OnClickListener bookClickListener){
        mBookTeacherClickLis= bookClickListener;
    }

    /**
     * Only records state; the views do not exist until initContentView inflates them.
     */
    private void initData(String teacherId,boolean isInVip) {
        mTeacherId=teacherId;
        this.isInVip=isInVip;
    }

    @Override
    public View initContentView() {
        mTiInflaterView =
                LayoutInflater.from(getContext()).inflate(
                        R.layout.teacher_info_layout, null, false
                );
        mFreeTeachButton=(Button)mTiInflaterView.findViewById(R.id.teacher_free_button);
        mSendMessageButton=(Button)mTiInflaterView.findViewById(R.id.teacher_sendmessage_button);
        mTeacherBusyButton=(Button)mTiInflaterView.findViewById(R.id.teacher_busy_button);
        mTeacherOfflineButton=(Button)mTiInflaterView.findViewById(R.id.teacher_offline_button);
        mBookTeacherButton=(Button)mTiInflaterView.findViewById(R.id.teacher_book_button);
        mFace=(ImageView)mTiInflaterView.findViewById(R.id.teacher_face);
        mRealName=(TextView)mTiInflaterView.findViewById(R.id.teacher_realname);
        mSchool=(TextView)mTiInflaterView.findViewById(R.id.teacher_school);
        mGrade=(TextView)mTiInflaterView.findViewById(R.id.teacher_grade);
        mAbleGrade=(TextView)mTiInflaterView.findViewById(R.id.able_grade);
        mRatingAvg=(RatingBar)mTiInflaterView.findViewById(R.id.teacher_rating_avg);
        mAward=(TextView)mTiInflaterView.findViewById(R.id.award);
        mIntroduction=(TextView)mTiInflaterView.findViewById(R.id.intro);
        mRank=(TextView)mTiInflaterView.findViewById(R.id.teacher_rank);
        mSkilledSubject=(TextView)mTiInflaterView.findViewById(R.id.skilled_subject);
        mTeacherRating=(TextView)mTiInflaterView.findViewById(R.id.teacher_rating);
        mDetailFunctionGroup=(RadioGroup) mTiInflaterView.findViewById(R.id.teacher_grade_tab_group);
        mDetailInfoView=(ScrollView)mTiInflaterView.findViewById(R.id.detail_info_view);
        mDetailListView=(PullRefreshListView)mTiInflaterView.findViewById(R.id.detail_listView);
        mIntroKeywordsContainer=(ViewGroup)mTiInflaterView.findViewById(R.id.intro_keywords_container);
        mIntroKeywords0=(TextView)mTiInflaterView.findViewById(R.id.intro_keywords_0);
        mIntroKeywords1=(TextView)mTiInflaterView.findViewById(R.id.intro_keywords_1);
        mIntroKeywords2=(TextView)mTiInflaterView.findViewById(R.id.intro_keywords_2);
        mIntroKeywords3=(TextView)mTiInflaterView.findViewById(R.id.intro_keywords_3);
        mIntroKeywords4=(TextView)mTiInflaterView.findViewById(R.id.intro_keywords_4);


        // Depends on mTeacherId having been set by initData before this method runs.
        if (Dravotec.isSupportTeacher(mTeacherId)) {
            mTiInflaterView.setBackgroundResource(R.drawable.support_background);
            mTiInflaterView.findViewById(R.id.intro_prompt).setVisibility(View.GONE);
            mTiInflaterView.findViewById(R.id.award_of_teacher_layout).setVisibility(View.GONE);
            mSendMessageButton.setText("给他留言");
        }

        return mTiInflaterView;
    }

    @Override
    public void showData(){
        if(mTeacherId!=null){
            onStartLoad();
            BpServer bp=new BpServer(obtainTeacherInfoHandler);
            if(isInVip) {
                bp.startTeacherInfo(mTeacherId, "vip");
            }else{
                bp.startTeacherInfo(mTeacherId, "normal");
            }
        }
    }

    /**
     * Starts true, so a failure alert can show before the first attach; after detaching, failure
     * alerts are suppressed.
     */
    private boolean isAttached=true;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached=true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ListAdapter listAdapter=mDetailListView.getAdapter();
        if (listAdapter instanceof WrapperListAdapter) {
            listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
        }
        if(listAdapter instanceof EfficientBaseAdapter){
            EfficientBaseAdapter adapter=(EfficientBaseAdapter)listAdapter;
            if(adapter!=null)adapter.release();
        }
        isAttached=false;
    }

    private final AsyncHandler obtainTeacherInfoHandler=
            new AsyncHandler(){
                @Override
                public void handleSuccessResult(AsyncResult result) {
                    JSONObject jsonObject = result.getResultData();
                    try {
                        mTeacherData = jsonObject.getJSONObject("teacher");
                        // viewpm is used as an index into Dravotec.Permission.values(), so the
                        // server's integer must follow the enum's declaration order. A value
                        // outside that range throws ArrayIndexOutOfBoundsException, which the
                        // JSONException catch below does not handle.
                        dateLevel = Dravotec.Permission.values()[jsonObject.getInt("viewpm")];
                        if(lazyShowEnable){
                            if(lazyFinished){
                                showTeacherInfoOnLoadFinished(mTeacherData);
                            }
                        }else {
                            showTeacherInfoOnLoadFinished(mTeacherData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void handleFailureResult(AsyncResult result) {
                    if(isAttached)new AlertUtils(getContext()).alert(result.getResultMessage());
                    onLoadComplete();
                }
            };

    /**
     * Each of the four integer keys is required. A missing one throws before the buttons are
     * configured and before onLoadComplete, and obtainTeacherInfoHandler catches it.
     */
    private void showTeacherInfoOnLoadFinished(JSONObject teacherInfo) throws JSONException{
        showTeacherInfo();
        int status=teacherInfo.getInt("status");
        int relationType=teacherInfo.getInt("relation_type");
        int vipFlag=teacherInfo.getInt("vip_flag");
        int teacherSelfStatus=teacherInfo.getInt("self_status");
        showStatusButton(status,relationType,vipFlag,teacherSelfStatus);

        onLoadComplete();
    }

    /**
     * Buttons that are not shown become INVISIBLE on the pad version, keeping their space, and
     * GONE elsewhere. The message and book buttons receive whatever listeners are stored at this
     * moment.
     */
    private void showStatusButton(final int status,final int relationType,int teacherVIP,int teacherSelfStatus){
        mSendMessageButton.setOnClickListener(mSendMessageClickLis);
        mBookTeacherButton.setOnClickListener(mBookTeacherClickLis);
        // Stays 0 except in the VIP branch, where it becomes 5. It is passed to FudaoLauncher and
        // also decides whether a question picture is attached.
        int fudaoType=0;
        DravotecConfiguration config=new DravotecConfiguration(getContext());
        int invisiblity= config.theAppIsPadVersion()?View.INVISIBLE:
                View.GONE;
        if(status==0) {
            mTeacherOfflineButton.setVisibility(View.VISIBLE);
            mFreeTeachButton.setVisibility(invisiblity);
            mTeacherBusyButton.setVisibility(invisiblity);
        }else if(status==3){
            mTeacherOfflineButton.setVisibility(invisiblity);
            mFreeTeachButton.setVisibility(invisiblity);
            mTeacherBusyButton.setVisibility(View.VISIBLE);
            mTeacherBusyButton.setText(R.string.ti_teacher_on_class_button);
        }else if(status==2){
            mTeacherOfflineButton.setVisibility(invisiblity);
            mTeacherBusyButton.setVisibility(invisiblity);
            mFreeTeachButton.setVisibility(View.VISIBLE);
            // relationType 2 gives the audition label and 1 the start-lesson label. Any other
            // value falls through to support, VIP, in-VIP-class or free-lesson handling.
            if (relationType == 2) {
                mFreeTeachButton.setText(R.string.ti_audition_button);
            }else if(relationType == 1){
                mFreeTeachButton.setText(R.string.ti_start_teach_button);
            }else{
                if (Dravotec.isSupportTeacher(mTeacherId)) {
                    mFreeTeachButton.setText(R.string.ti_support_teach_button);
                }else if(isInVip){
                    mFreeTeachButton.setText(R.string.ti_vip_teach_button);
                    fudaoType=5;
                }else if(teacherVIP==1&&teacherSelfStatus==7){
                    mTeacherOfflineButton.setVisibility(invisiblity);
                    mTeacherBusyButton.setVisibility(View.VISIBLE);
                    mFreeTeachButton.setVisibility(invisiblity);
                    mTeacherBusyButton.setText(R.string.ti_teacher_in_vip_button);
                }else{
                    mFreeTeachButton.setText(R.string.ti_free_teach_button);
                }
            }

        }

        // Copied into final locals so the anonymous click listener can capture them.
        final int finalFudaoType = fudaoType;
        final int finalRelationType = relationType;
        // The click listener is installed whenever status is 2, including the case where the
        // branch above hid the free button.
        if(status==2){
            mFreeTeachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast double taps are ignored, so one tap launches at most one session.
                    if (!DravotecTimeUtil.isFastDoubleClick()) {
                        Log.i("on free teach............................");
                        boolean isFree=true;
                        // Only relationType 1 starts a non-free session; all other relation types
                        // pass isFree true.
                        if(finalRelationType == 1)
                            isFree=false;
                        if(Dravotec.isStudent()) {
                            FudaoLauncher launcher=new FudaoLauncher(getContext(), mTeacherId, isFree, finalFudaoType, finalRelationType);
                            // A pending question picture URL from QuestionPop is attached only for
                            // lesson type 0, not for VIP lessons.
                            if (finalFudaoType == 0&& QuestionPop.hasQuestionUrl()) {
                                launcher.setQuestionPicURL(QuestionPop.getQuestionUrl());
                            }
                            launcher.execute();
                        }else{
                            // Non-student users get an error alert instead of a launched session.
                            new AlertUtils(getContext()).alert(getResources().getString(R.string.user_type_error));
                        }
                    }
                }
            });
        }
    }

    /**
     * Requires mTeacherData and dateLevel to be set. Keys read with getString or getJSONArray
     * without an isNull check ("intro", "intro_keywords_list", and under permission the rank and
     * grade fields) throw JSONException if absent.
     */
    private void showTeacherInfo() throws JSONException{
        String realnameString="";
        if(!mTeacherData.isNull("realname")){
            realnameString=mTeacherData.getString("realname");
        }
        // Support teachers show a fixed label instead of their real name.
        if (Dravotec.isSupportTeacher(mTeacherId)) {
            mRealName.setText("老师");
        }else {
            mRealName.setText(realnameString);
        }
        // The school is hidden when it is null or when the viewer has NOT_LOGIN permission.
        if(mTeacherData.isNull("school")||dateLevel== Dravotec.Permission.NOT_LOGIN){
            mSchool.setVisibility(View.GONE);
        }else{
            String school=mTeacherData.getString("school");
            mSchool.setText(school);
        }
        // Fires a class search for this teacher only when a VIP listener was registered before
        // this render.
        if (onVipClassClick!=null){
            BpServer vipClassBp=new BpServer(checkTeacherIsVip);
            vipClassBp.searchClassForId(mTeacherId, true);
        }
        // The face image is fetched asynchronously and applied by mFaceHandler.
        if(!mTeacherData.isNull("face")){
            BpServer bp=new BpServer(mFaceHandler);
            String faceUrl=mTeacherData.getString("face");
            bp.loadBitmap(faceUrl);
        }
        mIntroduction.setText(mTeacherData.getString("intro"));
        if(dateLevel!=Dravotec.Permission.NOT_LOGIN){
            mRank.setText(mTeacherData.getString("rank"));
            mGrade.setText(mTeacherData.getString("grade"));
            mSkilledSubject.setText(mTeacherData.getString("skilled_subject_name"));
            // Grade names are joined with "、", and the empty-string check skips the separator
            // before the first name. Example: names A and B give "A、B".
            JSONArray grades=mTeacherData.getJSONArray("able_grade");
            String ableGrades="";
            for(int i=0;i<grades.length();i++){
                JSONObject item=(JSONObject)grades.get(i);
                if(!ableGrades.equalsIgnoreCase("")){
                    ableGrades+="、";
                }
                ableGrades+=item.getString("name");
            }
             mAbleGrade.setText(ableGrades);
             mAward.setText(mTeacherData.getString("award"));
        }else{
            mRank.setVisibility(View.GONE);
            mSkilledSubject.setVisibility(View.GONE);
            mGrade.setVisibility(View.GONE);
            mAbleGrade.setVisibility(View.GONE);
            mAward.setVisibility(View.GONE);
        }
        String ratingText;
        // A null or small experience value falls back to generic text. Example: expYear 3 gives
        // the generic text, while 5 gives "5年教龄".
        if(mTeacherData.isNull("expYear")||mTeacherData.getInt("expYear")<=3){
            ratingText="多年教龄";
        }else{
            ratingText=(String.valueOf(mTeacherData.getInt("expYear"))+"年教龄");
        }
        // If the summary or any of its three counts is null, the line gets generic text and the
        // bar is set to 3.0 stars.
        if(mTeacherData.isNull("summary") || mTeacherData.getJSONObject("summary").isNull("session_count")||
            mTeacherData.getJSONObject("summary").isNull("rating_avg")||
            mTeacherData.getJSONObject("summary").isNull("rating_count")){
            ratingText+="|多次辅导|多人评星";
            mRatingAvg.setRating(3.0f);
        }else {
            int scount = mTeacherData.getJSONObject("summary").getInt("session_count");
            double rating_avg = mTeacherData.getJSONObject("summary").getDouble("rating_avg");
            int rcount = mTeacherData.getJSONObject("summary").getInt("rating_count");
            String scountText = "多次辅导";
            // Counts are shown as numbers only above 10. Example: 25 sessions gives "25次辅导", while
            // 8 keeps the generic wording.
            if (scount > 10) {
                scountText = (String.valueOf(scount) + "次辅导");
            }
            String rcountText = "多人评星";
            if (rcount > 10) {
                rcountText = (String.valueOf(rcount) + "人评星");
            }

            ratingText += ("|" + scountText + "|" + rcountText);
            // The double average is narrowed to float for the RatingBar.
            mRatingAvg.setRating((float)rating_avg);
        }
        mTeacherRating.setText(ratingText);
        // At most five keywords are shown, in chips 0 to 4, and each slot beyond the array length
        // is hidden.
        JSONArray introKeywords=mTeacherData.getJSONArray("intro_keywords_list");
        if (introKeywords != null && introKeywords.length()>0) {
            int[] colorList = new int[]{R.drawable.text_view_border_0,
                    R.drawable.text_view_border_1,
                    R.drawable.text_view_border_2};
            if (introKeywords.length()>4) {
                mIntroKeywords4.setText(introKeywords.getString(4));
                // Math.random() * 10000 truncated to int lies in 0 to 9999, and the remainder by 3
                // picks one of the three border drawables. Example: 4817 % 3 = 2 picks the third
                // drawable.
                mIntroKeywords4.setBackgroundResource(colorList[((int) (Math.random() * 10000)) % colorList.length]);
            }else{
                mIntroKeywords4.setVisibility(View.GONE);
            }
            if (introKeywords.length()>3) {
                mIntroKeywords3.setText(introKeywords.getString(3));
                mIntroKeywords3.setBackgroundResource(colorList[((int) (Math.random() * 10000)) % colorList.length]);
            }else{
                mIntroKeywords3.setVisibility(View.GONE);
            }
            if (introKeywords.length()>2) {
                mIntroKeywords2.setText(introKeywords.getString(2));
                mIntroKeywords2.setBackgroundResource(colorList[((int) (Math.random() * 10000)) % colorList.length]);
            }else{
                mIntroKeywords2.setVisibility(View.GONE);
            }
            if (introKeywords.length()>1) {
                mIntroKeywords1.setText(introKeywords.getString(1));
                mIntroKeywords1.setBackgroundResource(colorList[((int) (Math.random() * 10000)) % colorList.length]);
            }else{
                mIntroKeywords1.setVisibility(View.GONE);
            }
            if (introKeywords.length()>0) {
                mIntroKeywords0.setText(introKeywords.getString(0));
                mIntroKeywords0.setBackgroundResource(colorList[((int) (Math.random() * 10000)) % colorList.length]);
            }else{
                mIntroKeywords0.setVisibility(View.GONE);
            }

        }else{
            mIntroKeywordsContainer.setVisibility(View.GONE);
        }
        // Each render resets to the detail view and re-installs the tab listener. Every tab change
        // reloads with isRefresh true, so a new adapter and offset 0 are used.
        switchToDetailInfo();
        mDetailFunctionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.tab_teacher_case){
                    loadTeacherGoodCase(true);
                }else if(checkedId==R.id.tab_student_remark){
                    loadStudentRemark(true);
                }else if(checkedId==R.id.tab_teacher_fudao_demo){
                    loadTeacherReplay(true);
                }else{
                    switchToDetailInfo();
                }
            }
        });

    }

    private final AsyncHandler checkTeacherIsVip=new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            JSONObject resultData=result.getResultData();
            try{
                resultData.getInt("count");
            }catch(JSONException e){
                e.printStackTrace();
            }

        }

        @Override
        public void handleFailureResult(AsyncResult result) {

        }
    };

    /**
     * These two helpers keep exactly one of the detail ScrollView and the shared list visible.
     */
    private void switchToDetailInfo(){
        mDetailInfoView.setVisibility(View.VISIBLE);
        mDetailListView.setVisibility(View.GONE);
    }
    private void switchToDetailListView(){
        mDetailInfoView.setVisibility(View.GONE);
        mDetailListView.setVisibility(View.VISIBLE);
    }
    /**
     * Each tab has its own load-more and refresh listener pair, installed on a refresh, so pull
     * gestures reload the tab that is currently active.
     */
    private PullRefreshContainerView.OnLoadMoreListener goodCaseLoadMoreListener=
            new PullRefreshContainerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadTeacherGoodCase(false);
                }
            };
    private PullRefreshContainerView.OnRefreshListener goodCaseOnRefreshListener=
            new PullRefreshContainerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadTeacherGoodCase(true);
                }
            };
    /**
     * A refresh installs a new empty view, listeners and adapter, then requests from offset 0. A
     * load-more uses the current adapter's count as the offset, for example 10 rows give offset
     * 10.
     */
    private void loadTeacherGoodCase(boolean isRefresh){
        switchToDetailListView();
        int offset=0;
        if(!isRefresh){
            offset=mDetailListView.getAdapter().getCount();
        }else{
            TextView emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            mDetailListView.setEmptyView(emptyView);
            mDetailListView.setOnRefreshListener(goodCaseOnRefreshListener);
            mDetailListView.setOnLoadMoreListener(goodCaseLoadMoreListener);
            TeacherGoodCaseAdapter adapter=new TeacherGoodCaseAdapter(getContext(),R.layout.teacher_good_case_row);
            mDetailListView.setAdapter(adapter);
        }
        BpServer bp = new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                final JSONObject data=result.getResultData();
                // The type check drops a response when another tab has replaced the adapter while
                // the request was in flight.
                ListAdapter listAdapter=mDetailListView.getAdapter();
                if (listAdapter instanceof WrapperListAdapter) {
                    listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
                }
                if(listAdapter!=null&&listAdapter instanceof TeacherGoodCaseAdapter) {
                    TeacherGoodCaseAdapter adapter = (TeacherGoodCaseAdapter) listAdapter;
                    adapter.addMoreData("list","count", data);
                    adapter.notifyDataSetChanged();

                    try {
                        // Passes whether "count" reached 10. Example: a count of 7 gives false,
                        // and a missing count throws and skips this call.
                        mDetailListView.onRefreshComplete(data.getInt("count") >= 10);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                // On failure the list is hidden and the detail view is not restored, so neither
                // content view shows until a tab change or a re-render.
                mDetailListView.setVisibility(GONE);
                mDetailListView.onRefreshComplete(false);
                ToastUtil.ShowLong(getContext(), "更新失败");
            }
        });
        bp.startGetGoodCaseForTeacher(mTeacherId, offset);
    }

    private PullRefreshContainerView.OnLoadMoreListener studentRemarkLoadMoreListener=
            new PullRefreshContainerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadStudentRemark(false);
                }
            };
    private PullRefreshContainerView.OnRefreshListener studentRemarkOnRefreshListener=
            new PullRefreshContainerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadStudentRemark(true);
                }
            };
    /**
     * Same paging, stale-response check and failure handling as the good-case loader, but with
     * StudentRemarkAdapter and the student remark request.
     */
    private void loadStudentRemark(boolean isRefresh){
        switchToDetailListView();
        int offset=0;
        if(!isRefresh){
            offset=mDetailListView.getAdapter().getCount();
        }else{
            TextView emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            mDetailListView.setEmptyView(emptyView);
            mDetailListView.setOnRefreshListener(studentRemarkOnRefreshListener);
            mDetailListView.setOnLoadMoreListener(studentRemarkLoadMoreListener);
            StudentRemarkAdapter adapter=new StudentRemarkAdapter(getContext(),R.layout.student_remark_row);
            mDetailListView.setAdapter(adapter);
        }
        BpServer bp = new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                final JSONObject data=result.getResultData();
                ListAdapter listAdapter=mDetailListView.getAdapter();
                if (listAdapter instanceof WrapperListAdapter) {
                    listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
                }
                if(listAdapter!=null&&listAdapter instanceof StudentRemarkAdapter) {
                    StudentRemarkAdapter adapter = (StudentRemarkAdapter) listAdapter;
                    adapter.addMoreData("list","count", data);
                    adapter.notifyDataSetChanged();

                    try {
                        mDetailListView.onRefreshComplete(data.getInt("count") >= 10);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                mDetailListView.setVisibility(GONE);
                mDetailListView.onRefreshComplete(false);
                ToastUtil.ShowLong(getContext(), "更新失败");
            }
        });
        bp.startGetStudentRemarkForTeacher(mTeacherId, offset);
    }

    private PullRefreshContainerView.OnLoadMoreListener teacherReplayLoadMoreListener=
            new PullRefreshContainerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadTeacherReplay(false);
                }
            };
    private PullRefreshContainerView.OnRefreshListener teacherReplaykOnRefreshListener=
            new PullRefreshContainerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadTeacherReplay(true);
                }
            };
    /**
     * Same pattern again for replays, using ReplayForTeacherAdapter and the replay request.
     */
    private void loadTeacherReplay(boolean isRefresh){
        switchToDetailListView();
        int offset=0;
        if(!isRefresh){
            offset=mDetailListView.getAdapter().getCount();
        }else{
            TextView emptyView = new TextView(getContext());
            emptyView.setText("暂无数据");
            mDetailListView.setEmptyView(emptyView);
            mDetailListView.setOnRefreshListener(teacherReplaykOnRefreshListener);
            mDetailListView.setOnLoadMoreListener(teacherReplayLoadMoreListener);
            ReplayForTeacherAdapter adapter=new ReplayForTeacherAdapter(getContext(),R.layout.replay_item_layout);
            mDetailListView.setAdapter(adapter);
        }
        BpServer bp = new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                final JSONObject data=result.getResultData();
                ListAdapter listAdapter=mDetailListView.getAdapter();
                if (listAdapter instanceof WrapperListAdapter) {
                    listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
                }
                if(listAdapter!=null&&listAdapter instanceof ReplayForTeacherAdapter) {
                    ReplayForTeacherAdapter adapter = (ReplayForTeacherAdapter) listAdapter;
                    adapter.addMoreData("list","count", data);
                    adapter.notifyDataSetChanged();

                    try {
                        mDetailListView.onRefreshComplete(data.getInt("count") >= 10);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                mDetailListView.setVisibility(GONE);
                mDetailListView.onRefreshComplete(false);
                ToastUtil.ShowLong(getContext(), "更新失败");
            }
        });
        bp.startGetReplayForTeacher(mTeacherId, offset);
    }

    /**
     * A null bitmap or a failed load leaves whatever image the layout provides.
     */
    private final AsyncHandler mFaceHandler=new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            if(result.getBitmap()!=null){
            mFace.setImageBitmap(result.getBitmap());}
        }

        @Override
        public void handleFailureResult(AsyncResult result) {

        }
    };

    /**
     * Appends each name followed by "、", then deletes the last separator. Example: A and B build
     * "A、B、" and return "A、B". An empty array, or an error before the first name, returns an empty
     * string; an error partway returns the names read so far.
     */
    private String parseAbleGrade(JSONObject json){
        StringBuilder result=new StringBuilder();
        int index;
        try{
            JSONArray jsonArray=json.getJSONArray("able_grade");
            int len=jsonArray.length();
            for(int i=0;i<len;i++){
                result.append(jsonArray.getJSONObject(i).getString("name"));
                result.append("、");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        index=result.lastIndexOf("、");
        if(index!=-1){
            result.deleteCharAt(index);
            return result.toString();
        }
        return "";
    }
    /**
     * Same joining as parseAbleGrade, but over the "able_subject" array.
     */
    private String parseAbleSubject(JSONObject json){
        StringBuilder result=new StringBuilder();
        int index;
        try{
            JSONArray jsonArray=json.getJSONArray("able_subject");
            int len=jsonArray.length();
            for(int i=0;i<len;i++){
                result.append(jsonArray.getJSONObject(i).getString("name"));
                result.append("、");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        index=result.lastIndexOf("、");
        if(index!=-1){
            result.deleteCharAt(index);
            return result.toString();
        }
        return "";
    }
    /**
     * Opens the teacher's remark section in an external viewer via ACTION_VIEW. The global session
     * id and the teacher id are appended as query parameters without encoding.
     */
    private final View.OnClickListener mGoAllRemarkListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            String sid="sid="+Dravotec.globalBpSid;
            String username="username="+mTeacherId;
            Uri uri = Uri.parse("http://www.tutor-portal.example/teacher/info?from=client&"+sid+"&"+username+"#remark");
            Intent intent =new Intent(Intent.ACTION_VIEW,uri );
            getContext().startActivity(intent);
        }
    };

}
