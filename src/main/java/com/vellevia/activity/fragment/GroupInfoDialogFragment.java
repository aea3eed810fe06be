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

import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.message.GroupDetailView;
import com.jalmetor.message.GroupMemberView;
import com.jalmetor.message.GroupReplayView;
import com.jalmetor.message.GroupResourceView;

/**
 * Full-screen-style dialog for one group; its three buttons each open a second dialog with the
 * group's members, resources or replays.
 */
public class GroupInfoDialogFragment extends DialogFragment {

	private GroupDetailView groupDetailView;
	private String groupId;
	
	/**
	 * The group id travels in the arguments bundle under "group_id", which onCreate reads back.
	 */
	public static GroupInfoDialogFragment newInstance(String groupId){
		
		GroupInfoDialogFragment groupInfoFragment = new GroupInfoDialogFragment();
		Bundle args = new Bundle();
		args.putString("group_id", groupId);
		groupInfoFragment.setArguments(args);
		return groupInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect if called before the dialog is created, so it stays in
		// onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light); 
		groupId = getArguments().getString("group_id");
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		groupDetailView = new GroupDetailView(getActivity(), groupId, memberListener, resourceListener, replayListener);
		
		
		// Window is half the screen wide and 90% tall, e.g. 1280x800 gives 640x720; the casts
		// truncate toward zero.
		DravotecConfiguration conf = new DravotecConfiguration(getActivity());
		// format 8 is the raw pixel format value
		WindowManager.LayoutParams lp = 
				new WindowManager.LayoutParams((int)(conf.getScreenWidth()*0.5),
						(int)(conf.getScreenHeight()*0.9),
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						8);
        lp.dimAmount = 0.68f;
        getDialog().getWindow().setAttributes(lp);
		getDialog().setCanceledOnTouchOutside(true);
		return groupDetailView;
	}
	
	private View.OnClickListener memberListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GroupDialogFragmentContainer memberDialog = GroupDialogFragmentContainer.
		        newInstance(new GroupMemberView(getActivity(), groupId, groupDetailView.isMyGroup()));
			// Precondition: the host activity must be an DravotecHomeActivity, or this cast throws
			// ClassCastException.
			FragmentManager fm = ((DravotecHomeActivity)getActivity()).getSupportFragmentManager();
			memberDialog.show(fm, "dialog");
		}
	};
	
	private View.OnClickListener resourceListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GroupDialogFragmentContainer resourceDialog = 
			    GroupDialogFragmentContainer.newInstance(new GroupResourceView(getActivity(), groupId, groupDetailView.isMyGroup()));
		    FragmentManager fm = ((DravotecHomeActivity)getActivity()).getSupportFragmentManager();
		    resourceDialog.show(fm, "dialog");
		}
	};
	
	private View.OnClickListener replayListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    GroupDialogFragmentContainer resourceDialog = 
		        GroupDialogFragmentContainer.newInstance(new GroupReplayView(getActivity(), groupId, groupDetailView.isMyGroup()));
	        FragmentManager fm = ((DravotecHomeActivity)getActivity()).getSupportFragmentManager();
	        resourceDialog.show(fm, "dialog");
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		// removes the fragment shown under the "dialog" tag instead of calling super
		if(getActivity() != null) {
			// Every dialog opened here uses the "dialog" tag, so this removes whichever of them is
			// registered under it.
			FragmentManager fm = ((DravotecHomeActivity)getActivity()).getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = fm.findFragmentByTag("dialog");
			if(prev != null){
				ft.remove(prev);
			}
			// Commits even when nothing was removed; an empty transaction is harmless.
			ft.commit();
		}
	}

}
