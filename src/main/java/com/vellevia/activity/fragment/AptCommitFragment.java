/*
 * Shows one teacher's calendar in a DravotecTimePicker and submits a chosen time range as an
 * appointment for that teacher. The teacher id comes from the arguments bundle written by
 * newInstance. Once the activity is created, three requests start: the teacher info, whose face
 * URL triggers a bitmap load into mFace; the free times, which set the picker's today date and
 * mark its free array; and the booked appointments, which mark its circle array. A submit from the
 * picker sends the selected range, and a successful submit reloads the booked appointments.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevia.R;
import com.jalmetor.activity.DravotecHomeActivity;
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

/**
 * 预约平台页面
 */
public class AptCommitFragment extends BaseFragment {
	private DravotecTimePicker mTimePick;
	private ImageView mFace;
	public static final String KEY_TEACHERID = "teacherid";
	private String mTeacherId;

	/**
	 *
	 * @param teacherid 教师id
	 * @return AptCommitFragment
	 */
	public static AptCommitFragment newInstance(String teacherid) {
		AptCommitFragment fragment = new AptCommitFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TEACHERID, teacherid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects creation through newInstance; without arguments, getArguments returns null here.
		this.mTeacherId = getArguments().getString(KEY_TEACHERID);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		BpServer mBpServer = new BpServer(mInforHandler);
		mBpServer.startTeacherInfo(mTeacherId, "normal");//读取教师头像和简介
		BpServer bp = new BpServer(getFreeTimeHandler); //读教师空余时间
		bp.startGetFreeTime(mTeacherId);
		// Also reused by mSubmitAptHandler to refresh the booked slots after a submit.
		initApt();
	}

	/**
	 * 读取教师已预约时间段，展示在ui中
	 */
	private void initApt() {
		BpServer bpapt = new BpServer(handler);
		bpapt.startAppointmentListWithTeacher(mTeacherId);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the root element are not resolved
		// against the container.
		View aptcommit = inflater.inflate(R.layout.apt_calendar, null, false);
		mTimePick = (DravotecTimePicker) aptcommit
				.findViewById(R.id.apt_aifudaotimepicker);
		mTimePick.setCommitListener(mCommitAptListener);
		mTimePick.setCircleInstruction(true);
		mTimePick.setAlertTitle("确认提交预约时间?");
		TextView text = ((TextView) aptcommit
				.findViewById(R.id.apt_calendar_teacherid));
		text.setText(this.mTeacherId);
		mFace = ((ImageView) aptcommit
				.findViewById(R.id.apt_calendar_headimage));
		return aptcommit;
	}

	/**
	 * 读取教师个人信息
	 */
	AsyncHandler mInforHandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			JSONObject resultData = result.getResultData();
			try {
				// A missing teacher object or face field throws a JSONException, which is only
				// printed, so mFace keeps its current image.
				JSONObject t = resultData.getJSONObject("teacher");
				BpServer bp = new BpServer(mFaceHandler);
				bp.loadBitmap(t.getString("face"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handleFailureResult(AsyncResult result) {
		}
	};

	/**
	 * 读取时，加载教师头像
	 */
	AsyncHandler mFaceHandler = new AsyncHandler() {

		@Override
		public void handleSuccessResult(AsyncResult result) {
			// A null bitmap leaves the current image in place.
			if (result.getBitmap() != null) {
				mFace.setImageBitmap(result.getBitmap());
			}
		}

		@Override
		public void handleFailureResult(AsyncResult result) {

		}
	};

	/**
	 * 读取已预约时间段
	 */
	AsyncHandler handler = new AsyncHandler() {

		@Override
		public void handleSuccessResult(AsyncResult result) {
			JSONObject json = result.getResultData();
			try {
				String today = json.getString("today");
				JSONArray apt = json.getJSONArray("appointments");
				for (int i = 0; i < apt.length(); i++) {
					// compareDate takes today and each appointment's time. The value -2 returns at
					// once, so later entries are never examined and invalidate below is skipped.
					// The value 1 skips the entry. Any other value marks that range with 1 in the
					// circle array.
					int comp = DravotecTimeUtil.compareDate(today, apt
							.getJSONObject(i).getString("time"));
					// 如果某一元素的日期超出可显示日历的最后一天，则直接返回
					if (comp == -2) {
						return;
					}
					// 只显示今天向后的数据
					else if (comp != 1) {
						DravotecTimeUtil
								.FromTimerangeToTimePickArray(
										mTimePick.getToday(),
										apt.getJSONObject(i).getString("time"),
										mTimePick.getCircleArray(), 1);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after the loop finishes or after a JSON error, but not after the early return
			// above.
			mTimePick.invalidate();
		}

		@Override
		public void handleFailureResult(AsyncResult result) {

		}

	};

	/**
	 * 初始化空闲时间
	 */
	private AsyncHandler getFreeTimeHandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			JSONObject json = result.getResultData();
			try {
				// Setting today first means the getToday calls in the loop below see the date from
				// this response.
				mTimePick.setTodayDate(json.getString("today"));
				mTimePick.initDateArray();
				JSONArray frees = json.getJSONArray("freetimes");
				for (int i = 0; i < frees.length(); i++) {
					// Each free-time string marks its range with 1 in the free array, the same
					// value the appointment handler writes into the circle array.
					DravotecTimeUtil.FromTimerangeToTimePickArray(
							mTimePick.getToday(), frees.getString(i),
							mTimePick.getFreeArray(), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mTimePick.invalidate();
			loadComplete();
		}

		@Override
		public void handleFailureResult(AsyncResult result) {
			// loadComplete runs on both paths, so the load finishes even when reading the free
			// times fails.
			loadComplete();
			ToastUtil.ShowShort((DravotecHomeActivity) getActivity(), "读取空闲时间失败");
		}
	};

	/**
	 * 提交预约
	 */
	DravotecTimePicker.TimePickerSubmitListener mCommitAptListener = new DravotecTimePicker.TimePickerSubmitListener() {
		@Override
		public void onSubmit() {
			BpServer bpServer = new BpServer(mSubmitAptHandler);
			// Sends whatever range the picker currently reports as selected, together with the
			// teacher id from the arguments.
			bpServer.startSubmitAppointment(mTimePick.getSubmitTimeRange(),
					mTeacherId);
		}
	};

	/**
	 * 提交预约
	 */
	AsyncHandler mSubmitAptHandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			// Only the booked slots are reloaded; the free times are not requested again.
			initApt();
			ToastUtil.ShowShort((DravotecHomeActivity) getActivity(), "预约成功");
		}

		@Override
		public void handleFailureResult(AsyncResult result) {

		}
	};
}
