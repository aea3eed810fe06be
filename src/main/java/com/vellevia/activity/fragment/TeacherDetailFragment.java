/*
 * Shows one teacher's details and wires the view's message, VIP class and booking buttons. The
 * teacher id and VIP flag arrive as arguments from newInstance and are read in onCreate.
 * onCreateView builds TeacherDetailView in lazy mode, and the end of the right slide-in animation
 * shows the deferred content. The message button either opens a personal chat directly or offers a
 * two-item dialog for a personal message, a group message or a request to join the teacher's
 * group.
 */
package com.vellevia.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vellevia.R;
import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.TeacherDetailView;

public class TeacherDetailFragment extends Fragment {

	private TeacherDetailView teacherDetailView;

	private String mTeacherId;
	private boolean isInVip;

	private View.OnClickListener sendMessageListener = null;
	private View.OnClickListener vipClassClickListener = null;
	private View.OnClickListener teacherBookClickListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments is used without a null check, so the fragment must be created through
		// newInstance or otherwise be given both keys.
		mTeacherId = getArguments().getString("teacherid");
		isInVip = getArguments().getBoolean("isInVip");

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim;
		// Only the right slide-in on entry is tracked. Every other transition, exits included,
		// uses the default animation and never calls showOnLazyFinished.
		if (nextAnim == R.anim.right_fragment_in && enter) {
			anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.right_fragment_in);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					if(teacherDetailView != null){
						teacherDetailView.showOnLazyFinished();
					}

				}
			});
		} else {
			anim = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return anim;
	}

	public static TeacherDetailFragment newInstance(String teacherId, boolean isInVip)
	{
		TeacherDetailFragment fragment = new TeacherDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("teacherid", teacherId);
		bundle.putBoolean("isInVip", isInVip);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		teacherDetailView = new TeacherDetailView(getActivity(), mTeacherId, isInVip);
			
		createClickListener();

		// Lazy showing is opened here, before the slide-in ends, and onAnimationEnd completes it
		// later. The null check there covers an animation that ends before any view was built.
		teacherDetailView.openLazyShowing();

		teacherDetailView.setOnMessageClickListener(sendMessageListener);
		teacherDetailView.setOnVipClickClickListener(vipClassClickListener);
		teacherDetailView.setOnBookTeacherClickListener(teacherBookClickListener);

		return teacherDetailView;


	}


	/**
	 * Each listener is built only once. The three null checks are separate statements despite the
	 * indentation, so a view rebuilt in a later onCreateView reuses the same listener objects.
	 */
	private void createClickListener()
	{

		if(sendMessageListener == null)
			this.sendMessageListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final String gid = teacherDetailView.getTeacherGroupId();
					final String realName = teacherDetailView.getTeacherRealName();
					final boolean isMember = teacherDetailView.isTeacherGroupMember();

					// An empty id or the value "0" counts as no group, so the chat opens straight
					// with the teacher and the choice dialog is skipped.
					if(TextUtils.isEmpty(gid) || gid.equals("0"))
					{	
						//没有群
						FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
						MessageFragment mf = MessageFragment.newInstance();
						mf.openWithContact(fragmentMng, mTeacherId);
					}
					else
					{
						String[] items = null;

						// Both choice lists have two entries. which is 0 for the personal message
						// and 1 for the group action, and that action depends on isMember.
						if(isMember)
						{							
							items = new String[2];
							items[0] = "给老师个人发消息";
							items[1] = "给老师群发消息";
						}
						else
						{
							items = new String[]{"给老师个人发消息","申请加入老师的群"};
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

						builder.setCancelable(true);
						builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int which) {

						    	dialog.dismiss();

						    	if(which == 0)
						    	{
						    		FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
									MessageFragment mf = MessageFragment.newInstance();
									mf.openWithContact(fragmentMng, mTeacherId);
						    	}
						    	else if(which == 1)
						    	{
						    		if(isMember)
						    		{
						    			FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
						    			MessageFragment mf = MessageFragment.newInstance();
						    			mf.openWithGroup(fragmentMng,gid, realName);
						    		}
						    		else
						    		{
						    			// The success callback does nothing, and only a failure
						    			// shows the server message. The confirmation toast below
						    			// appears as soon as the request is sent, before any
						    			// reply.
						    			MessageBp mbp = new MessageBp(new AsyncHandler() {
											
											@Override
											public void handleSuccessResult(AsyncResult result) {
												
												
											}
											
											@Override
											public void handleFailureResult(AsyncResult result) {
												
												ToastUtil.ShowShort(getActivity(), result.getResultMessage());
											}
										});
						    			
						    			mbp.groupApply(gid);
						    			ToastUtil.ShowShort(getActivity(), "已向老师提交入群申请");
						    		}
						    	}

						    }
						});

						builder.show();
					}
				}
			};

			if(vipClassClickListener == null)
				this.vipClassClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 进入vip fragment
						DravotecHomeActivity homeActivity = (DravotecHomeActivity)getActivity();

						ClassFragment classFragment = ClassFragment.newInstance(mTeacherId);

						homeActivity.updateContainer(classFragment, 1);
					}
				};


				if(teacherBookClickListener == null)
					this.teacherBookClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A new booking dialog is created on each click and opened with this
							// teacher's id.
							FragmentManager fragmentMng = getActivity().getSupportFragmentManager();
							TeacherBookFragment teacherBookViewFragment = TeacherBookFragment.newInstance();
							teacherBookViewFragment.openTeacherView(fragmentMng, mTeacherId);
						}
					};
	}

}
