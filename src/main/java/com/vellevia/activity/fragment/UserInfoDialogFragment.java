/*
 * Shows one user's profile in a dimmed dialog that takes half the screen width and nine tenths of
 * its height. The user id comes from the arguments set by newInstance. A server lookup of the
 * user's type then picks a teacher or student detail view to place in an empty container. Both
 * views' message buttons open a one-to-one chat. The volatile isDismiss flag lets a late server
 * reply find out the dialog is already gone and skip touching it.
 */
package com.vellevia.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.StudentDetailView;
import com.jalmetor.view.TeacherDetailView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDialogFragment extends DialogFragment {

	private LinearLayout containerLayout;
	private String userId;
	
	/**
	 * Written on dismissal and read when the user-type reply arrives. Volatile makes the write
	 * visible to the reader without locking.
	 */
	private volatile boolean isDismiss =  false;
	private View.OnClickListener onMessageClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			openMessage();
		}
	};
	
	/**
	 * Creating the fragment any other way leaves getArguments() null, and onCreate then fails on
	 * it.
	 */
	public static UserInfoDialogFragment newInstance(String userId) {
		UserInfoDialogFragment userInfoFragment = new UserInfoDialogFragment();
		Bundle args = new Bundle();
		args.putString("user_id", userId);
		userInfoFragment.setArguments(args);
		return userInfoFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);
		userId = getArguments().getString("user_id");
		isDismiss = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		containerLayout = new LinearLayout(getActivity());
		containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		DravotecConfiguration conf = new DravotecConfiguration(getActivity());
		// Size comes from the screen, for example 1280 by 800 pixels gives a 640 by 720 window.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams((int)(conf.getScreenWidth() * 0.5),
				(int)(conf.getScreenHeight() * 0.9), 
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
				8);
		wl.dimAmount = 0.5f;
		getDialog().getWindow().setAttributes(wl);
		getDialog().setCanceledOnTouchOutside(true);
		// The request is sent each time the view is created, and its reply fills containerLayout.
		BpServer bp = new BpServer(userTypeHandler);
		bp.startGetUserType(userId);
		return containerLayout;
	}
	
	private AsyncHandler userTypeHandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			if (!isDismiss) {
				JSONObject json = result.getResultData();
				// Stays "0" if the reply has no usertype, which leads to the error toast and
				// dismissal.
				String type = "0";
				try {
					type = json.getString("usertype");
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				View userDetailView = null;
				// "1" builds a teacher view and "2" a student view. Any other type dismisses the
				// dialog before anything is added.
				if (type.equals("1")) {
					userDetailView = new TeacherDetailView(getActivity(), 
							userId, false);
					((TeacherDetailView)userDetailView).setOnMessageClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openMessage();
						}
					});
				} else if (type.equals("2")){
					userDetailView = new StudentDetailView(getActivity(), 
							userId,	onMessageClickListener);
				} else {
					ToastUtil.ShowShort(getActivity(), "信息不正确，请重试");
					dismiss();
					return;
				}
				containerLayout.addView(userDetailView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		
		@Override
		public void handleFailureResult(AsyncResult result) {
			if (!isDismiss) {
				ToastUtil.ShowShort(getActivity(), result.getResultMessage());
				dismiss();
			}
		}
	};
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (getActivity() != null) {
			// Expects the host to be DravotecHomeActivity. It removes the fragment tagged "dialog"
			// in its own transaction. isDismiss is set only while an activity is attached.
			FragmentManager manager = ((DravotecHomeActivity)getActivity()).getSupportFragmentManager();
	        FragmentTransaction transaction = manager.beginTransaction();
	        Fragment current = manager.findFragmentByTag("dialog");
	        if (current != null) {
	        	transaction.remove(current);
	        }
	        transaction.commit();
	        isDismiss = true;
		}
	}
	
	/**
	 * The chat opens through the activity's fragment manager and leaves this dialog open.
	 */
	private void openMessage() {
		FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
		MessageFragment mf = MessageFragment.newInstance();
		mf.openWithContact(fragmentMng, userId);
	}
}
