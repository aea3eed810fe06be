/*
 * Shows a searchable, pull-to-refresh list of teachers, filtered either by a grade tab or by a
 * typed name. Both search paths load through BpServer into loadTeachersHandler, which fills
 * TeacherAdapter and ends the refresh animation. searchTeacherName and the checked tab share the
 * job of picking the mode: choosing a tab clears the name, and a name search clears the tab.
 * Tapping a row records its username in lastClickTeacherName, and the row's action buttons then
 * use that name to start a session, open messaging or show details in the host activity's
 * container.
 */
package com.vellevia.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellevia.R;
import com.vellevia.views.BeanInfoShower;
import com.jalmetor.Dravotec;
import com.jalmetor.activity.DravotecHomeActivity;
import com.jalmetor.activity.adapter.TeacherAdapter;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.network.MessageBp;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.OSUtils;
import com.jalmetor.util.PreferencesUtil;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.QuestionPop;
import com.valtalix.ExpandCollapseListView.ActionSlideExpandableListView;
import com.valtalix.PullRefreshListView.PullRefreshContainerView;
import com.valtalix.PullRefreshListView.PullRefreshExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherFragment extends Fragment implements DravotecHomeActivity.AutoRefresh {

	private EditText mTeacherSearchName;
	private ImageView mSearch;
	protected TeacherAdapter mTeacherAdapter;
	private PullRefreshExpandableListView mTeacherList;
	private PreferencesUtil preUtil;
	
	private RadioGroup teacherGradeTab;
	
	private String lastClickTeacherName = "";
	private String lastClickTeacherGid =  "";
	
	/**
	 * The action buttons read lastClickTeacherName, which mTeacherClick sets when the row is
	 * tapped, while position is used to fetch that row's JSON from the adapter.
	 */
	ActionSlideExpandableListView.OnActionClickListener itemActionClick = new ActionSlideExpandableListView.OnActionClickListener() {
		@Override
		public void onClick(View itemView, View clickedView, int position) {
			int id = clickedView.getId();
			if (id == R.id.teacher_action_fudao) {
				onFudaoLauncher(lastClickTeacherName, position);
			} else if (id == R.id.teacher_action_message) {
				onOpenMessage(lastClickTeacherName, position);

			} else if (id == R.id.teacher_action_info) {
				onTeacherInfoClick(lastClickTeacherName);

			}
		}
	};
	
	
	AdapterView.OnItemClickListener mTeacherClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// If the row has no "username", getString throws and lastClickTeacherName keeps the
			// name from the previous tap.
			JSONObject jsonData = (JSONObject) mTeacherAdapter.getItem(position);
			try {
				lastClickTeacherName = jsonData.getString("username");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			// Names that Dravotec flags for the support prompt open a separate list fragment in
			// the right container instead of expanding their row.
			if (Dravotec.isSupportTeacherPrompt(lastClickTeacherName)) {
				mTeacherList.collapse();
				onSupportTeacherClick();
			} else
				mTeacherList.expandItem(view, position);
		}
	};
	
	/**
	 * Starts at -1 so the first tab check, from onStart, always differs and triggers a load.
	 * onDestroyView resets it for the same reason.
	 */
	private int currentGradeCheckId = -1;
	private int currentGrade = -1;
	RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// RadioGroup also calls this with -1 when goSearchForTeacherId clears the check. That
			// only records -1 and starts no search, and currentGrade keeps its old value.
			if (currentGradeCheckId != checkedId) {
				currentGradeCheckId = checkedId;
				if (checkedId != -1) {
					// Clears the name so the refresh listener takes the grade branch on later
					// pulls.
					searchTeacherName = "";
					mTeacherSearchName.setText("");
					currentGradeCheckId = checkedId;
					BpServer gradeSearchBp = new BpServer(loadTeachersHandler);
					mTeacherList.justShowRefresh();
					// Each tab maps to a grade code. The code is saved under "tab_grade_record" so
					// onStart can check the same tab again next time.
					if (checkedId == R.id.tab_primary_school_teacher) {
						currentGrade = 2;
					} else if (checkedId == R.id.tab_junior_school_teacher) {
						currentGrade = 7;
					} else if (checkedId == R.id.tab_high_school_teacher){
						currentGrade = 8;
					} else if (checkedId == R.id.tab_other_teacher) {
						currentGrade = 100;
					}
					preUtil.saveData("tab_grade_record", currentGrade);
					gradeSearchBp.startTeacherSearchWithGrade(currentGrade, "normal");
				}
			}
		}
	};
	
	View.OnClickListener onBeanInfoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new BeanInfoShower().show(getActivity());
		}
	};
	
	View.OnClickListener onSearchlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == mSearch.getId()) {
				goSearchForTeacherId();
			} 
		}
	};

	/**
	 * When non-empty, refreshes search by this name; when empty, they search by currentGrade.
	 */
	private String searchTeacherName = "";
	
	PullRefreshContainerView.OnRefreshListener teacherRefreshListener = new PullRefreshContainerView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			BpServer bp = new BpServer(loadTeachersHandler);
			if (TextUtils.isEmpty(searchTeacherName)) {
				bp.startTeacherSearchWithGrade(currentGrade, "normal");
			} else {
				bp.startTeacherSearchWithTeacherId(searchTeacherName, "normal");
			}
		}
	};

	AsyncHandler loadTeachersHandler = new AsyncHandler() {
		
		@Override
		public void handleSuccessResult(AsyncResult result) {
			// A null result still ends the refresh below. The list then keeps its previous data.
			if (result.getResultData() != null) {
				mTeacherAdapter.setData("teachers", "count", result.getResultData());
				mTeacherAdapter.notifyDataSetChanged();
			}
			mTeacherList.onRefreshComplete();
			
			// Once any row has been tapped, each successful load closes the right-hand fragment,
			// which may be showing a teacher from the old list.
			if (!TextUtils.isEmpty(lastClickTeacherName)) {
				onRemoveTeacherInfo();
			}
		}
		
		@Override
		public void handleFailureResult(AsyncResult result) {
			ToastUtil.ShowShort(getActivity(), result.getResultMessage());
			mTeacherList.onRefreshComplete();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initHeader runs before the activity check because onStart calls teacherGradeTab
		// unconditionally.
		View view = inflater.inflate(R.layout.teacher_fragment, container, false);
		mTeacherList = (PullRefreshExpandableListView) view.findViewById(R.id.pull_list);
		preUtil = new PreferencesUtil(getActivity());
		initHeader(view);
		// Without an activity, no adapter or list listeners are set up, and the inflated view is
		// returned bare.
		if (getActivity() != null) {
			mTeacherAdapter = new TeacherAdapter(getActivity(), R.layout.teacher_list_row, false, true);
			mTeacherList.setAdapter(mTeacherAdapter, R.id.teacher_item_expandable);
			mTeacherList.setOnRefreshListener(teacherRefreshListener);
			mTeacherList.setOnItemClickListener(mTeacherClick);
			mTeacherList.setItemActionListener(itemActionClick, R.id.teacher_action_fudao, R.id.teacher_action_message,
					R.id.teacher_action_info);
			
			TextView emptyView = new TextView(getActivity());
			emptyView.setText("没有找到符合条件的老师");
			emptyView.setTextSize(30);
			mTeacherList.setEmptyView(emptyView);
		}
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only codes 2, 7 and 8 restore their own tab. Any other stored value, including 100 from
		// the last tab, selects the primary tab. Checking a tab that is already checked triggers
		// no load, because RadioGroup skips it and the listener guard skips it too.
		int recordGrade = preUtil.getIntData("tab_grade_record");
		int tabId;
		if (recordGrade == 2) {
			tabId = R.id.tab_primary_school_teacher;
		} else if (recordGrade == 7) {
			tabId = R.id.tab_junior_school_teacher;
		} else if (recordGrade == 8) {
			tabId = R.id.tab_high_school_teacher;
		} else {
			tabId = R.id.tab_primary_school_teacher;
		}
		teacherGradeTab.check(tabId);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mTeacherAdapter != null) {
			mTeacherAdapter.release();
		}
		// Makes the next onStart's check count as a change, so the recreated view reloads its
		// list.
		currentGradeCheckId = -1;
	}
	private void onFudaoLauncher(String teacherId, int position) {
		// Returns without action on a rapid second tap, so one launch is started per double tap.
		if (!DravotecTimeUtil.isFastDoubleClick()) {
			if (Dravotec.isStudent()) {
				int relationType = 0;
				try {
					relationType = ((JSONObject)mTeacherAdapter.getItem(position)).getInt("relation_type");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				boolean isFree;
				// Only relation_type 1 launches a paid session. For example, 2 gives isFree true,
				// and so does a missing field, because relationType stays 0.
				if (relationType == 1) {
					isFree = false;
				} else {
					isFree = true;
				}
				FudaoLauncher launcher = new FudaoLauncher(getActivity(), teacherId, isFree, 0, relationType);
				if (QuestionPop.hasQuestionUrl()) {
					launcher.setQuestionPicURL(QuestionPop.getQuestionUrl());
				}
				launcher.execute();
			} else {
				new AlertUtils(getActivity()).alert(getResources().getString(R.string.user_type_error));
			}
		}
	}
	
	
	private void onOpenMessage(final String teacherId, final int position) {
		boolean isMember = false;
		String gid = null;
		String realName = null;
		// Fields are read in order, so a failure midway leaves later ones at their defaults. For
		// example, if "realname" is missing, realName stays null, isMember stays false, and the
		// dialog offers the join request.
		try {
			JSONObject teacherJson = (JSONObject) mTeacherAdapter.getItem(position);
			gid = teacherJson.getString("gid");
			realName = teacherJson.getString("realname");
			if (teacherJson.getInt("member") == 1) {
				isMember = true;
			} else {
				isMember = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A teacher without a group (empty gid or "0") goes straight to a one-to-one chat with no
		// choice dialog.
		if (TextUtils.isEmpty(gid) || gid.equals("0")) {
			FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
			MessageFragment mf = MessageFragment.newInstance();
			mf.openWithContact(fragmentMng, teacherId);
		} else {
			// Final copies are needed because the dialog's anonymous listener captures them.
			final boolean isMemberTemp = isMember;
			final String realNameTemp = realName;
			final String gidTemp = gid;
			
			CharSequence []items;
			if (isMember) {
				items = new CharSequence[]{"给老师个人发消息", "给老师群发消息"};
			} else {
				items = new CharSequence[]{"给老师个人发消息", "申请加入老师的群"};
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(true);
			builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Index 0 is always the personal message. Index 1 is a group message for
					// members or a join request for others.
					if (which == 0) {
						FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
						MessageFragment mf = MessageFragment.newInstance();
						mf.openWithContact(fragmentMng, teacherId);
					} else if (which == 1){
						if (isMemberTemp) {
							FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
							MessageFragment mf = MessageFragment.newInstance();
							mf.openWithGroup(fragmentMng, gidTemp, realNameTemp);
						} else {
							MessageBp mbp = new MessageBp(new AsyncHandler() {
								
								@Override
								public void handleSuccessResult(AsyncResult result) {
								}
								
								@Override
								public void handleFailureResult(AsyncResult result) {
									ToastUtil.ShowShort(getActivity(), result.getResultMessage());
								}
							});
							mbp.groupApply(gidTemp);
							// This toast appears as soon as the request is sent, before the server
							// answers. A failure adds a second toast with the server's message.
							ToastUtil.ShowShort(getActivity(), "已向老师提交入群申请");
						}
					}
				}
			});
			builder.show();
		}
	}
	
	private void onSupportTeacherClick() {
		// The cast assumes the host is the app's DravotecHomeActivity. Slot 1 of updateContainer
		// is the container that onRemoveTeacherInfo clears.
		com.vellevia.activity.DravotecHomeActivity ac = (com.vellevia.activity.DravotecHomeActivity)getActivity();
		Fragment fragment = new TeacherOfSupportFragment();
		if (ac != null) {
			ac.updateContainer(fragment, 1);
		}
	}
	
	private void onTeacherInfoClick(String teacherusername) {
		com.vellevia.activity.DravotecHomeActivity ac = (com.vellevia.activity.DravotecHomeActivity)getActivity();
		if (ac != null) {
			Fragment fragment = TeacherDetailFragment.newInstance(teacherusername, false);
			ac.updateContainer(fragment, 1);
		}
	}
	
	private void onRemoveTeacherInfo() {
		com.vellevia.activity.DravotecHomeActivity ac = (com.vellevia.activity.DravotecHomeActivity)getActivity();
		if (ac != null) {
			ac.removeRightFragment();
		}
	}
	
	private void initHeader(View header) {
		
		mTeacherSearchName = (EditText) header.findViewById(R.id.ts_by_keyword_field);
		mTeacherSearchName.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						goSearchForTeacherId();
						return true;
					default:
						return false;
					}
				}
				return false;
			}
		});
		
		mSearch = (ImageView) header.findViewById(R.id.search_teacher_btn);
		mSearch.setOnClickListener(onSearchlistener);
		teacherGradeTab = (RadioGroup) header.findViewById(R.id.teacher_grade_tab_group);
		teacherGradeTab.setOnCheckedChangeListener(checkChangeListener);
		Button beanInfo = (Button)header.findViewById(R.id.bean_info);
		beanInfo.setOnClickListener(onBeanInfoListener);
	}
	
	private void goSearchForTeacherId() {
		// Clearing the tab first stops a grade search, and it lets any tab be picked again later
		// to switch back.
		teacherGradeTab.clearCheck();
		OSUtils.hideSoftInput(getActivity(), mTeacherSearchName.getWindowToken());
		// Read after the tab is cleared. The refresh started below goes through
		// teacherRefreshListener, which uses this name because it is not empty. An empty field
		// falls back to a grade search.
		searchTeacherName = mTeacherSearchName.getText().toString();
		mTeacherList.refreshAndLoading();
	}

	@Override
	public void refresh() {
		if (getActivity() != null) {
			// Runs on the UI thread because it touches the list. The refresh listener repeats the
			// current grade or name search.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					mTeacherList.refreshAndLoading();
				}
			});
		}
	}
}
