package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalmetor.DravotecConfiguration;
import com.jalmetor.message.ShareReplayCreaterView;
import com.jalmetor.util.Log;

/**
 * Dialog for sharing a replay, built from a session id and cover URL.
 */
public class ReplayShareCreateFragment extends DialogFragment {

	private ShareReplayCreaterView createView;
	
	private String sid;
	private String coverUrl;
	
	private final String SAVE_SID_KEY = "sid_key";
	private final String SAVE_COVER_URL_KEY = "url_key";
	
	public static ReplayShareCreateFragment newInstance(String sid, String coverUrl) {
		ReplayShareCreateFragment fragment = new ReplayShareCreateFragment();
		Bundle args = new Bundle();
		args.putString("sessionId", sid);
		args.putString("coverUrl", coverUrl);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(SAVE_SID_KEY, sid);
		outState.putString(SAVE_COVER_URL_KEY, coverUrl);
		super.onSaveInstanceState(outState);
	}

	@Override 
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
		
		// Saved state takes precedence over the arguments when the fragment is recreated.
		if (saved == null) {
		    Bundle args = getArguments();
		    sid = args.getString("sessionId");
		    coverUrl = args.getString("coverUrl");
		} else {
			sid = saved.getString(SAVE_SID_KEY);
			coverUrl = saved.getString(SAVE_COVER_URL_KEY);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		createView = new ShareReplayCreaterView(getActivity(), sid, coverUrl);
		
		createView.setOnShareReplayListener(new ShareReplayCreaterView.OnCreaterShareReplayListener() {
			
			@Override
			public void onCreaterFinished(boolean isSuccess) {
				Log.i("creater success!!!!!!");
				DialogFragment thisDialog = ReplayShareCreateFragment.this;
				// Dismisses only while visible; any exception from dismiss is printed instead of
				// propagated.
				if (thisDialog.isVisible()) {
					try {
						thisDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		DravotecConfiguration config = new DravotecConfiguration(getActivity());
		// Half the screen width by integer division, e.g. 1281 gives 640; height wraps the
		// content.
		int width = config.getScreenWidth()/2;
		// format 8 is the raw pixel format value
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width,
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				8);
		
		lp.dimAmount = 0.7f;
		getDialog().getWindow().setAttributes(lp);
		return createView;
	}
}
