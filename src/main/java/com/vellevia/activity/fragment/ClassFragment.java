/*
 * Shows a list of classes fetched from the server, either for one teacher passed as an argument
 * or, when none is given, by grade tab, by teacher-number search or as the user's own classes.
 * Every fetch builds a new BpServer around the one shared loadClassListHandler, which fills the
 * ClassAdapter or shows the empty view, and hides the loading header on both success and failure.
 * The chosen grade is saved to preferences on each tab change and read back in onActivityCreated,
 * where checking the matching tab fires the check listener and so starts the first load.
 * onCreateView must run first, since it reads the arguments and finds the views that every loader
 * touches.
 */
package com.vellevia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellevia.R;
import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.activity.adapter.ClassAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.PreferencesUtil;
import com.jalmetor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassFragment extends Fragment {
    private EditText inputIdToSearch;
    private ListView mClassList;
    private ClassAdapter mAdapter;
    private RadioGroup classGradeTab;
    /**
     * -1 means no tab has been applied yet; onDestroyView resets it so that checking the same tab
     * again after the view is rebuilt still loads.
     */
    private int currentCheckId = -1;
    private int currentGrade;
    private View emptyView;
    private ViewGroup loadingHeader;
    private PreferencesUtil preUtil;
    private String teacherId;
    private int mOffset;
    /**
     * True when a non-empty teacherId argument was given; the search controls and grade tabs are
     * then hidden and only the teacher search runs.
     */
    private boolean isWithTeacher;
    RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ignores a repeat event for the tab that is already applied, so the same grade is not
            // fetched twice.
            if (currentCheckId == checkedId)
                return;
            currentCheckId = checkedId;
            // RadioGroup reports -1 when the selection is cleared; nothing is loaded in that case.
            if (checkedId != -1) {
                // 切换标签时清空老师编号，因为重新load
                inputIdToSearch.setText("");
                currentCheckId = checkedId;
                // Example: tapping the junior tab sets currentGrade to 7, stores 7 under
                // "tab_grade_record" and searches grade "7". An id that matches no branch keeps
                // the previous grade.
                if (checkedId == R.id.tab_primary_school_class)
                    currentGrade = 2;
                else if (checkedId == R.id.tab_junior_school_class)
                    currentGrade = 7;
                else if (checkedId == R.id.tab_high_school_class)
                    currentGrade = 8;
                else if (checkedId == R.id.tab_other_class) {
                    currentGrade = 100;
                }
                // Stored so that onActivityCreated can check this tab again the next time the
                // fragment is shown.
                preUtil.saveData("tab_grade_record", currentGrade);
                goSearchForGrade();
            }
        }
    };
    /**
     * Handles the result of all three kinds of fetch, so each response replaces whatever the list
     * showed before.
     */
    private AsyncHandler loadClassListHandler = new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            JSONObject data = result.getResultData();
            int total = 0;
            try {
                // If "total" is missing or is not an int, total stays 0 and the response is
                // treated as an empty result.
                total = data.getInt("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clearing the adapter on a zero total keeps rows from an earlier search from staying
            // on screen under the empty view.
            if (total == 0) {
                mAdapter.removeAllItem();
                mAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
            else {
                // Hands the adapter the key names "classes" and "count" along with the response,
                // for it to read the rows from.
                mAdapter.setData("classes", "count", data);
                mAdapter.notifyDataSetChanged();
            }
            loadingHeader.setVisibility(View.GONE);
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
            // A failure does not clear the adapter, so earlier rows stay in the list while the
            // empty view and the server's message are shown.
            emptyView.setVisibility(View.VISIBLE);
            ToastUtil.ShowShort(getActivity(), result.getResultMessage());
            loadingHeader.setVisibility(View.GONE);

        }
    };
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            try {
                // Each row item is a JSONObject whose "id" is the class id; if "id" is missing,
                // JSONException is caught and the click only logs.
                JSONObject json = (JSONObject) parent.getAdapter().getItem(
                        position);
                // 需要传递的参数
                String classid = json.getString("id");
                DravotecConfiguration config = new DravotecConfiguration(
                        getActivity());
                // Pad builds swap the detail into the home container, so the host must be
                // DravotecHomeActivity. Other builds start the activity by class name, and if that
                // class is absent the click only logs.
                if (config.isPadVersion()) {
                    ((DravotecHomeActivity) getActivity())
                            .updateContainer(
                                    ClassDetailFragment.newInstance(classid), 1);
                } else {
                    // The class is looked up by name at run time; ClassNotFoundException is caught
                    // below.
                    Intent it = new Intent(getActivity(), Class
                            .forName("com.dravotec.activity.ClassDetailActivity"));
                    it.putExtra("classid", classid);
                    startActivity(it);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the teacher id in the arguments; a null or empty id puts the fragment in grade-tab
     * mode.
     */
    public static ClassFragment newInstance(String teacherId) {
        ClassFragment classFragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putString("teacherId", teacherId);
        classFragment.setArguments(args);
        return classFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was made through newInstance, so any other
        // construction fails here.
        teacherId = getArguments().getString("teacherId");
        isWithTeacher=!TextUtils.isEmpty(teacherId);
        View view = inflater.inflate(R.layout.class_list_fragment, null);
        preUtil = new PreferencesUtil(getActivity());
        // Must run after isWithTeacher is set, because initHeader picks the header layout from it.
        initHeader(view);

        emptyView = view.findViewById(R.id.list_empty);
        mClassList = (ListView) view.findViewById(R.id.main_list);
        loadingHeader = (ViewGroup) view.findViewById(R.id.list_loading);
        mAdapter = new ClassAdapter(getActivity(), R.layout.class_list_row);
        mClassList.setAdapter(mAdapter);
        mClassList.setOnItemClickListener(onItemClickListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter with the view, and resets currentCheckId so that the tab check in
        // the next onActivityCreated is not skipped as a repeat.
        mAdapter.release();
        currentCheckId = -1;
    }

    private void initHeader(View view) {
        // Teacher mode: the title shows teacherId followed by a fixed suffix, and the my-class
        // button, search bar and grade tabs are hidden without listeners, so inputIdToSearch stays
        // null.
        if(isWithTeacher){
            TextView title=(TextView)view.findViewById(R.id.vip_class_header_title);
            title.setText(new StringBuilder(teacherId).append(" 老师的VIP课程").toString());
            View myClass=view.findViewById(R.id.my_class_button);
            myClass.setVisibility(View.GONE);
            View searchLayout=view.findViewById(R.id.search_layout);
            searchLayout.setVisibility(View.GONE);
            classGradeTab=(RadioGroup)view.findViewById(R.id.class_grade_tab_group);
            classGradeTab.setVisibility(View.GONE);
            return;
        }
        inputIdToSearch = (EditText) view
                .findViewById(R.id.fc_ed_searchteacherid);
        inputIdToSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean is = false;
                // Only the key-down of Enter starts a search, and returning true consumes it;
                // every other key passes through to the EditText.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The trimmed text replaces teacherId, and an empty string is still sent as
                    // the search.
                    teacherId = inputIdToSearch.getText().toString().trim();
                    goSearchForId();
                    is = true;
                }
                return is;
            }
        });
        Button myclass = (Button) view.findViewById(R.id.my_class_button);
        myclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 载入我的课程。
                loadMyClassList();
            }
        });
        Button search = (Button) view.findViewById(R.id.fc_bt_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teacherId = inputIdToSearch.getText().toString().trim();
                goSearchForId();
            }
        });
        classGradeTab = (RadioGroup) view
                .findViewById(R.id.class_grade_tab_group);
        classGradeTab.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Each loader shows the loading header and hides the empty view before the request, and
     * loadClassListHandler undoes this when the result arrives.
     */
    private void goSearchForId() {
        BpServer bp = new BpServer(loadClassListHandler);
        loadingHeader.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        bp.searchClassForId(teacherId, false);
    }

    private void goSearchForGrade() {
        BpServer bp = new BpServer(loadClassListHandler);
        loadingHeader.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The grade code is sent as a string, such as "7" for the junior tab.
        bp.searchClassForGrade(String.valueOf(currentGrade));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Teacher mode loads that teacher's classes at once and skips the tabs.
        if(isWithTeacher){
            goSearchForId();
            return;
        }
        // A stored 7 or 8 selects the junior or high school tab; any other value, including 100
        // from the other tab or no stored value, selects primary.
        int recordGrade = preUtil.getIntData("tab_grade_record");
        int tabId;
        if (recordGrade == 2)
            tabId = R.id.tab_primary_school_class;
        else if (recordGrade == 7)
            tabId = R.id.tab_junior_school_class;
        else if (recordGrade == 8)
            tabId = R.id.tab_high_school_class;
        else
            tabId = R.id.tab_primary_school_class;
        // Checking the tab calls checkChangeListener, which starts the first grade load.
        classGradeTab.check(tabId);
    }

    public void loadMyClassList() {
        BpServer bp = new BpServer(loadClassListHandler);
        loadingHeader.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Requests the user's own classes starting from mOffset.
        bp.loadMyClassList(mOffset);
    }

}
