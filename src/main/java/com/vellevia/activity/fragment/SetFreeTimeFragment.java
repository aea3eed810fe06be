/*
 * Loads the signed-in user's free time slots from the server into a weekly time picker and sends
 * the user's edits back. Loading starts in onActivityCreated through initFreeTime.
 * getFreeTimeHandler then resets the picker's free array, sets today's date, marks each returned
 * range and redraws. A submit posts the picked range as busy or free time, and a successful post
 * reloads the slots through the same path.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevia.R;
import com.jalmetor.Dravotec;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.widget.DravotecTimePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetFreeTimeFragment extends BaseFragment {

	private DravotecTimePicker mTimePick;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		initFreeTime();
	}

	/**
	 * Each call builds a new BpServer bound to getFreeTimeHandler. It runs at start-up and again
	 * after every successful submit.
	 */
	private void initFreeTime()
	{
		BpServer bp = new BpServer(getFreeTimeHandler);
		bp.startGetFreeTime(Dravotec.globalUsername);		
	}
	

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View aptcommit = inflater.inflate(R.layout.setfreetime_calendar, null, false);
		mTimePick = (DravotecTimePicker) aptcommit.findViewById(R.id.sft_aifudaotimepicker);
		mTimePick.setCommitListener(mCommitAptListener);
		mTimePick.setWeekDay(true);

		return aptcommit;
	}

	DravotecTimePicker.TimePickerSubmitListener mCommitAptListener = new DravotecTimePicker.TimePickerSubmitListener() {

		@Override
		public void onSubmit() {
			BpServer bpServer = new BpServer(mSetFreeTimehandler);

			// The picker's time type picks the request: true sends the range as busy time and
			// false sends it as free time. Both replies go to mSetFreeTimehandler.
			if(mTimePick.getTimeType())
			{
				bpServer.startSetBusyTime(mTimePick.getSubmitTimeRange());
			}
			else
			{
				bpServer.startSetFreeTime(mTimePick.getSubmitTimeRange());
			}
		}
	};

	AsyncHandler mSetFreeTimehandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			initFreeTime();//录入成功，刷新一下自身空闲时间
			ToastUtil.ShowLong(getActivity(), "设置成功");
		}

		@Override
		public void handleFailureResult(AsyncResult result) {
			ToastUtil.ShowShort(getActivity(), result.getResultMessage());
		}
	};

	AsyncHandler getFreeTimeHandler = new AsyncHandler() {

		@Override
		public void handleSuccessResult(AsyncResult result) {

			// The array is reset before any range from this reply is written into it.
			mTimePick.initFreeTimeArray();

			JSONObject json = result.getResultData();
			try {
				mTimePick.setTodayDate(json.getString("today"));
				JSONArray frees = json.getJSONArray("freetimes");
				for(int index = 0; index < frees.length(); index++)
				{
					// Each string in freetimes is written into the picker's free array with the
					// value 1. A missing key or a non-string entry throws, and the remaining
					// ranges are skipped.
					DravotecTimeUtil.FromTimerangeToTimePickArray(null, frees.getString(index), mTimePick.getFreeArray(), 1);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This runs after a successful parse or a JSON error alike, so the loading state ends
			// and the picker redraws with whatever was marked.
			loadComplete();

			mTimePick.invalidate();

		}

		@Override
		public void handleFailureResult(AsyncResult result) {
			loadComplete();
			ToastUtil.ShowShort(getActivity(), result.getResultMessage());
		}
	};

}
