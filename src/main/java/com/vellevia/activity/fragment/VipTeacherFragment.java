/*
 * Lists VIP teachers filtered by a grade tab. Checking a tab maps it to a grade code, saves that
 * code under "tab_grade_record" and starts a BpServer grade search, and loadTeachersHandler fills
 * the adapter and stops the refresh indicator. onStart re-checks the saved tab, which fires the
 * checked-change listener and so drives the first load. Pull-to-refresh repeats the current
 * search. refresh() clears and re-checks the current tab to force a reload, then reopens the last
 * clicked teacher. Item clicks replace the host activity's container with a support or detail
 * fragment.
 */
package com.vellevia.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellevia.R;
import com.jalmetor.Dravotec;
import com.jalmetor.activity.DravotecHomeActivity;
import com.jalmetor.activity.adapter.TeacherAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.PreferencesUtil;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.AdvisoryVipInfoView;
import com.valtalix.PullRefreshListView.PullRefreshContainerView;
import com.valtalix.PullRefreshListView.PullRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

public class VipTeacherFragment extends Fragment implements DravotecHomeActivity.AutoRefresh {
    private PullRefreshListView mTeacherList;
    protected TeacherAdapter mTeacherAdapter;
    private RadioGroup teacherGradeTab;
    private PreferencesUtil preUtil;
    /**
     * -1 means no tab is recorded; onDestroyView resets it so the listener treats the first check
     * on a recreated view as a change.
     */
    private int currentCheckId = -1;
    /**
     * If reading "username" fails, this keeps the previous value, and that earlier teacher is the
     * one opened.
     */
    private String lastClickTeacherName = "";

    // 单击老师的item，显示老师详细信息
    AdapterView.OnItemClickListener mTeacherClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent,
                final View view, final int position, long id) {
            JSONObject teacher = (JSONObject) mTeacherAdapter
                    .getItem(position);
            try {
                lastClickTeacherName = teacher.getString("username");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            onTeacherItemClick(lastClickTeacherName);

        }

    };
    private int currentGrade = -1;
    RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck reports -1, which sets currentCheckId to -1 without searching; that lets
            // the following check of the same id pass this test and reload.
            if (currentCheckId != checkedId) {
                currentCheckId = checkedId;
                if (checkedId != -1) {
                    // An empty name makes pull-to-refresh use the grade search rather than the
                    // name search.
                    searchTeacherName = "";
                    currentCheckId = checkedId;
                    BpServer gradeSearchBp = new BpServer(loadTeachersHandler);
                    mTeacherList.justShowRefresh();
                    // A checked id outside these three leaves currentGrade at its previous value,
                    // so the search reuses the last grade.
                    if (checkedId == R.id.tab_primary_school_teacher) {
                        currentGrade = 2;
                    }
                    else if (checkedId == R.id.tab_junior_school_teacher) {
                        currentGrade = 7;
                    }
                    else if (checkedId == R.id.tab_high_school_teacher) {
                        currentGrade = 8;
                    }
                    //更新记录
                    preUtil.saveData("tab_grade_record",
                            currentGrade);
                    gradeSearchBp.startTeacherSearchWithGrade(currentGrade,"vip");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.teacher_vip_fragment, container, false);
        mTeacherList = (PullRefreshListView) view.findViewById(R.id.pull_list);
        preUtil = new PreferencesUtil(getActivity());
        initHeader(view);
        if (getActivity() != null) {
            mTeacherAdapter = new TeacherAdapter(getActivity(),
                    R.layout.teacher_list_row, true, false);
            mTeacherList.setAdapter(mTeacherAdapter);
            mTeacherList.setOnRefreshListener(this.teacherRefreshListener);
            mTeacherList.setOnItemClickListener(mTeacherClick);
            TextView emptyView = new TextView(getActivity());
            emptyView.setText("没有找到符合条件的老师");
            mTeacherList.setEmptyView(emptyView);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        int tabId;
        // Any stored value other than 2, 7 or 8 falls back to the primary tab.
        int recordGrade = preUtil.getIntData(
            "tab_grade_record");
        if (recordGrade == 2) {
            tabId = R.id.tab_primary_school_teacher;
        }
        else if (recordGrade == 7) {
            tabId = R.id.tab_junior_school_teacher;
        }
        else if (recordGrade == 8) {
            tabId = R.id.tab_high_school_teacher;
        }
        else {
            tabId = R.id.tab_primary_school_teacher;
        }
        // RadioGroup reports no change when the id is already checked, so restarting with the view
        // still alive does not reload; a recreated view does, since currentCheckId was reset.
        teacherGradeTab.check(tabId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTeacherAdapter != null) {
            mTeacherAdapter.release();
        }
        currentCheckId = -1;

    }

    /**
     * Support teachers get TeacherOfSupportFragment whatever the name; nothing happens once the
     * fragment is detached and getActivity returns null.
     */
    protected void onTeacherItemClick(String teacherusername) {
        com.vellevia.activity.DravotecHomeActivity ac = (com.vellevia.activity.DravotecHomeActivity) getActivity();
        if (ac != null) {
            Fragment fragment;
            if (Dravotec.isSupportTeacherPrompt(teacherusername)) {
                fragment = new TeacherOfSupportFragment();
            }
            else {
                fragment = TeacherDetailFragment.newInstance(teacherusername, true);
            }
            ac.updateContainer(fragment, 1);
        }
    }

    View.OnClickListener onCallVipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdvisoryVipInfoView view = new AdvisoryVipInfoView(getActivity());
            Dialog advisoryDialog = new Dialog(getActivity(), R.style.white_dialog_style);
            advisoryDialog.setContentView(view);
            advisoryDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = advisoryDialog.getWindow().getAttributes();
            lp.width = 420;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            advisoryDialog.show();
        }
    };

    /**
     * The call button and the VIP image share one listener, so either opens the advisory dialog.
     */
    private void initHeader(View header) {
        teacherGradeTab = (RadioGroup) header
                .findViewById(R.id.teacher_grade_tab_group);
        teacherGradeTab.setOnCheckedChangeListener(checkChangeListener);
        Button callVip = (Button) header.findViewById(R.id.call_vip_button);
        callVip.setOnClickListener(onCallVipListener);
        ImageView vipImage = (ImageView) header.findViewById(R.id.vip_image);
        vipImage.setOnClickListener(onCallVipListener);
    }

    private String searchTeacherName = "";
    // 上拉刷新监听器
    PullRefreshContainerView.OnRefreshListener teacherRefreshListener = new PullRefreshContainerView.OnRefreshListener() {
        // Searches by name only when searchTeacherName is non-empty; otherwise it repeats the
        // grade search for currentGrade.
        public void onRefresh() {
            BpServer bp = new BpServer(loadTeachersHandler);
            if (TextUtils.isEmpty(searchTeacherName)) {
                bp.startTeacherSearchWithGrade(currentGrade,"vip");
            }
            else {
                bp.startTeacherSearchWithTeacherId(searchTeacherName, "vip");
            }

        }
    };
    // 加载老师信息
    private boolean isAutoRefresh = false;
    AsyncHandler loadTeachersHandler = new AsyncHandler() {
        public void handleSuccessResult(AsyncResult result) {
            // With null data, the list keeps its old rows, but the refresh indicator is still
            // stopped below.
            if (result.getResultData() != null) {
                // 更新teacherAdapter数据源
                mTeacherAdapter.setData("teachers", "count",
                        result.getResultData());
                mTeacherAdapter.notifyDataSetChanged();
            }
            mTeacherList.onRefreshComplete();
            // The teacher is reopened only after loads started by refresh(); the failure path does
            // not clear isAutoRefresh, so the next successful load reopens the teacher instead.
            if(isAutoRefresh && lastClickTeacherName != null &&!lastClickTeacherName.equals("")) {
                isAutoRefresh = false;
                onTeacherItemClick(lastClickTeacherName);
            }
        };

        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowShort(getActivity(), result.getResultMessage());
            mTeacherList.onRefreshComplete();
        }
    };

    @Override
    public void refresh() {
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Set before clearCheck because clearCheck and check call the listener
                    // synchronously and start the search. For example, with the junior tab
                    // checked: clearCheck reports -1, then check reloads grade 7.
                    isAutoRefresh = true;
                    // Copied first because the -1 reported by clearCheck overwrites
                    // currentCheckId.
                    int checkId = currentCheckId;
                    teacherGradeTab.clearCheck();
                    teacherGradeTab.check(checkId);
                }
            });
        }
    }
}
