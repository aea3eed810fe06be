/*
 * Hosts a TeacherOfSupportView list that opens the tapped teacher's detail in the host activity's
 * container. The view starts in lazy mode, and its content is revealed only after the
 * right_fragment_in enter animation ends, so the list is not drawn while sliding in. The list
 * reloads on every onStart and whenever the host calls refresh.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.vellevia.R;
import com.jalmetor.activity.DravotecHomeActivity;
import com.jalmetor.view.TeacherOfSupportView;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherOfSupportFragment extends Fragment implements DravotecHomeActivity.AutoRefresh{

	private TeacherOfSupportView teacherOfSupport;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		teacherOfSupport = new TeacherOfSupportView(getActivity());
		teacherOfSupport.openLazyShowing();
		teacherOfSupport.setOnItemClickListener(mTeacherClick);
		return teacherOfSupport;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, not only the first, so returning to this fragment reloads the list.
		teacherOfSupport.refreshList();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (teacherOfSupport != null) {
			teacherOfSupport.releaseData();
		}
	}
	
	AdapterView.OnItemClickListener mTeacherClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// The item is read from the view's own adapter. A row without "username" opens
        	// nothing.
        	JSONObject teacher = (JSONObject) parent.getAdapter().getItem(position);
        	try {
				onTeacherItemClick(teacher.getString("username"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	};
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation ainm;
		// Only this particular enter animation ends lazy mode. With any other transition, the view
		// stays in the state openLazyShowing set.
		if (nextAnim == R.anim.right_fragment_in && enter) {
			ainm = AnimationUtils.loadAnimation(getActivity(), R.anim.right_fragment_in);
			ainm.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if (teacherOfSupport != null) {
						teacherOfSupport.showOnLazyFinished();
					}
				}
			});
		} else {
			ainm = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return ainm;
	}
	
	/**
	 * Slot 1 is the same container that TeacherFragment uses for teacher details, so the detail
	 * replaces this list there.
	 */
	protected void onTeacherItemClick(String teacherusername) {
		com.vellevia.activity.DravotecHomeActivity ac = (com.vellevia.activity.DravotecHomeActivity)getActivity();
		if (ac != null) {
			TeacherDetailFragment fragment = TeacherDetailFragment.newInstance(teacherusername, false);
			ac.updateContainer(fragment, 1);
		}
	}

	@Override
	public void refresh() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					teacherOfSupport.refreshList();
				}
			});
		}
	}
}
