/*
 * Shows a teacher's booking view as a frameless dialog with a dimmed background, sized from the
 * screen. A caller creates it with newInstance and opens it through openTeacherView, which stores
 * the teacher before show so that onCreateView can pass it to TeacherBookView. The teacher is
 * saved in instance state and restored in onCreate. Closing the book view dismisses the dialog,
 * and onDismiss reports true to the registered listener and hides the keyboard.
 */
package com.vellevia.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vellevia.R;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.view.TeacherBookView;

public class TeacherBookFragment extends DialogFragment {

	private String fragmentTag = "teacher_book_fragment";

	private BaseFragment.OnDialogFragmentDismissListener<Boolean> mOnDismiss;

	private TeacherBookView mTeacherBookView = null;
	private LinearLayout mTeacherBookContainerView = null;

	/**
	 * This is set only by openTeacherView or by restored state. newInstance passes no arguments,
	 * so a dialog opened with a plain show gets null here.
	 */
	private String mTeacher = null;

	private TeacherBookView.OnCloseBookViewListener mOnCloseBookViewListener = new TeacherBookView.OnCloseBookViewListener() {
		@Override
		public void onCloseBookView() {
			dismiss();
		}
	};

	/** 
	 * 创建Book实例。 
	 */  
	public static TeacherBookFragment newInstance() {  
		TeacherBookFragment messageFragment = new TeacherBookFragment();
		return messageFragment;
	}  

	public void openTeacherView(FragmentManager fragmentManager, String teacher)
	{
		mTeacher = teacher;
		show(fragmentManager, fragmentTag);
	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		if (saved != null) {
			mTeacher = saved.getString("teacher");
		}

		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light); 
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("teacher", mTeacher);
	}

	public void setOnDismissListener(BaseFragment.OnDialogFragmentDismissListener<Boolean> dismiss) {
		mOnDismiss = dismiss;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DravotecConfiguration conf = new DravotecConfiguration(getActivity());

		// Width and height are fractions of the screen size. A 1280 by 800 screen gives a 512 by
		// 640 dialog, and the int cast drops any fraction.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int)(conf.getScreenWidth() * 0.4), (int)(conf.getScreenHeight() * 0.8),
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				8);

		lp.dimAmount = 0.5f;	

		// The window settings are applied while the view is created. Touching outside the dialog
		// cancels it, which also leads to onDismiss.
		getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
		getDialog().getWindow().setAttributes(lp);
		getDialog().setCanceledOnTouchOutside(true);

		//内容
		mTeacherBookView = new TeacherBookView(getActivity(), mTeacher);
		mTeacherBookView.setOnCloseBookViewListener(mOnCloseBookViewListener);

		//容器
		View view = inflater.inflate(R.layout.teacher_book_fragment, container);
		mTeacherBookContainerView = (LinearLayout) view.findViewById(R.id.teacher_book_container_view);
		mTeacherBookContainerView.addView(mTeacherBookView);


		return view;

	}

	@Override
	public void onStart() {  
		super.onStart();  
	}  

	/**
	 * The listener runs before the view hides the keyboard and before super dismisses. Both null
	 * checks allow a dismiss with no listener set, or one that comes before any view was built.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mOnDismiss != null) {
			mOnDismiss.onDismiss(true);
		}
		if(mTeacherBookView != null){
			mTeacherBookView.hideKeyboardIfNeed();
		}
		super.onDismiss(dialog);
	}

}
