/*
 * Uses a CourseReplayContainerView as its whole view. When that view reports a share request for a
 * replay, it opens ReplayShareCreateFragment as a dialog with the replay's sid and cover URL.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.course.CourseListAdapter;
import com.jalmetor.course.CourseReplayContainerView;

public class CourseFragment extends Fragment {
	private CourseListAdapter.OnShareReplayListener listener = new CourseListAdapter.OnShareReplayListener() {
		@Override
		public void onShare(String sid, String coverUrl) {
			ReplayShareCreateFragment createFragment = ReplayShareCreateFragment
					.newInstance(sid, coverUrl);
			createFragment.show(getFragmentManager(), "create_replay_share");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code with no layout file, and the container is not used.
		View view = new CourseReplayContainerView(getActivity(), listener);
		return view;
	}
}
