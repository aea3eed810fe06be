/*
 * Shows one appointment's details from a JSON record passed in the fragment arguments, and lets
 * the user act on it. newInstance stores the record's text, and initView parses it into
 * mItemJsonData. initView then fills the views for either the student or the teacher role and
 * picks which action buttons show from the "status" field. One shared click listener sends delete,
 * confirm, refuse or cancel requests through BpServer. On success it either rebuilds the container
 * or refreshes the middle AppointmentFragment held by the host DravotecHomeActivity, and each
 * click handler reads mItemJsonData set by initView.
 */
package com.vellevia.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevia.R;
import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.Dravotec;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示约课详细信息
 *
 */
public class AptDetailFragment extends BaseFragment{
	/**
	 * Inflated once and reused; initView inflates only while this is still null, so later calls
	 * return the same view tree.
	 */
	private View mAptDetailView;//约课详情视图
	private AlertUtils alertUtils;
	private Button mDetailAptAgainButton; // 再次约课
	private Button mDetailAptCancelButton; // 取消约课
	private Button mDetailAptConfirmButton; // 确认约课
	private Button mDetailAptRefuseButton; // 拒绝约课
	/*
	 * 以下仅学生端使用
	 */
	private Button mDetailTeachButton;
	private Button mDetailFreeTeachButton;
	/**
	 * The record is stored as obj.toString() under "BCSID" and later parsed with new JSONObject,
	 * so obj's string form must be JSON object text, for example a JSONObject itself; otherwise
	 * initView logs the JSONException and leaves the fields unfilled.
	 */
	public static AptDetailFragment newInstance(int index, Object obj) {
		AptDetailFragment f = new AptDetailFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("BCSID", obj.toString());
		f.setArguments(args);
		return f;	  
	  }
	/**
	 * Falls back to 0 when no "index" argument was stored.
	 */
	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	  }
	/**
	 * Reads any string argument by key; initView uses it with "BCSID" to get the record text.
	 */
	public String getItemInfo(String key){
		return getArguments().getString(key);
	}
	private DravotecHomeActivity mHomeActivity; // 主页Activity的引用
	private Button mDetailAptDelButton; // 删除按钮
	private ImageView mDetailUface;
	private ImageView mDetailUinfoBtn;
	private TextView mDetailStatus;
	private TextView mDetailTimeRange;
	private TextView mDetailUname;
	private TextView mDetailUschool;
	private TextView mDetailUusername;
	/**
	 * Parsed in initView and read by the click handlers for "aid" and "teacher".
	 */
	private JSONObject mItemJsonData; // 当前item的JSON数据
	/**
	 * 
	 * 通过状态转为"等待接受"、"已确认接受"、"已经被拒绝"、"已取消"以及"其他"
	 * 
	 */
	private String formatAptStatus(int status) {
		String statusStr;
		switch (status) {
		case 0:
			statusStr = "等待接受";
			break;

		case 1:
			statusStr = "已确认接受";
			break;

		case 2:
			statusStr = "已经被拒绝";
			break;

		case 3:
			statusStr = "已取消";
			break;
		default:
			statusStr = "其他";
			break;
		}
		return statusStr;
	}
	/**
	 * Created once in onCreate and used only by the cancel dialog path; the other actions each
	 * build their own BpServer with a handler.
	 */
	private BpServer mBpServer;
	/**
	 * Set in initView; the cancel dialog uses it to build the length error text.
	 */
	private Resources mRes;
	/**
	 * 点击事件处理者
	 */
	private View.OnClickListener aptButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens a new booking form for the same teacher in container slot 1.
			case R.id.apt_detail_apt_again:
				try {
					mHomeActivity.updateContainer(AptCommitFragment.newInstance(mItemJsonData.getString("teacher")),1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.apt_detail_apt_del:
				BpServer mDeleteServer = new BpServer(new AsyncHandler() {
					@Override
					public void handleSuccessResult(AsyncResult result) {
						// After a delete, the detail pane is removed and slot 0 gets a fresh
						// AppointmentFragment, so the list is rebuilt without the deleted item.
						ToastUtil.ShowLong(
								mAptDetailView.getContext(),
								R.string.apt_operation_del_ok);
						mHomeActivity.removeRightFragment();
						mHomeActivity.updateContainer(new AppointmentFragment(),0);
					}

					@Override
					public void handleFailureResult(AsyncResult result) {
						alertUtils.alert(result.getResultMessage());
					}
				});
				// aid is read as text first and parsed when the request is made.
				String aid="";
				try {
					aid = mItemJsonData.get("aid").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mDeleteServer.startDeleteConfirm(Integer.parseInt(aid));
				break;
			case R.id.apt_detail_apt_confirm:
				BpServer mConfirmServer = new BpServer(new AsyncHandler() {
					@Override
					public void handleSuccessResult(AsyncResult result) {
						ToastUtil.ShowLong(
								mAptDetailView.getContext(),
								R.string.apt_operation_confirm_ok);
						((AppointmentFragment)(mHomeActivity.getMiddleFragment())).refresh();
					}

					@Override
					public void handleFailureResult(AsyncResult result) {
						alertUtils.alert(result.getResultMessage());
					}
				});
				try {
					mConfirmServer.startConfirmAppointment(Integer.parseInt(mItemJsonData.get("aid").toString()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.apt_detail_apt_refuse:
				BpServer mRefuseServer = new BpServer(new AsyncHandler() {
					@Override
					public void handleSuccessResult(AsyncResult result) {
						ToastUtil.ShowLong(
								mAptDetailView.getContext(),
								R.string.apt_operation_refuse_ok);
						((AppointmentFragment)(mHomeActivity.getMiddleFragment())).refresh();
					}

					@Override
					public void handleFailureResult(AsyncResult result) {
						alertUtils.alert(result.getResultMessage());
					}
				});
				try {
					mRefuseServer.startRefuseAppointment(Integer.parseInt(mItemJsonData.get("aid").toString()));
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case R.id.apt_detail_apt_cancel:
				// Inflated without a parent because it becomes the dialog's content view.
				final View aptCancelFormView = ((LayoutInflater) v.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.apt_cancel_form, null);
				final EditText becauseEText = (EditText) aptCancelFormView
						.findViewById(R.id.apt_cancelform_because_input);
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

				builder.setTitle(R.string.apt_cancelform_title_text)
						.setView(aptCancelFormView)
						.setPositiveButton(
								R.string.apt_cancel_submit_button_text,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										String because = becauseEText.getText()
												.toString();
										// A reason must be 1 to 200 characters. An empty input
										// shows the range error text with the length appended,
										// ending in "0", and sends no request.
										if (because.length() < 1
												|| because.length() > 200) {
											ToastUtil.ShowShort(
													getActivity(),
													mRes.getString(R.string.apt_cancelform_because_range_err) + because.length());
										} else {
											try {
												// Sent through the shared mBpServer from onCreate;
												// the handler attached below refreshes the middle
												// AppointmentFragment on success.
												mBpServer.startCancelAppointment(Integer.parseInt(mItemJsonData.get("aid").toString()),because);
											} catch (NumberFormatException e1) {
												e1.printStackTrace();
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											mBpServer
													.setRequestHandler(new AsyncHandler() {
														@Override
														public void handleSuccessResult(
																AsyncResult result) {
															ToastUtil
																	.ShowLong(
																			mAptDetailView
																					.getContext(),
																			R.string.apt_operation_cancel_ok);
															((AppointmentFragment)(mHomeActivity
																	.getMiddleFragment()))
																	.refresh();
														}

														@Override
														public void handleFailureResult(
																AsyncResult result) {
															alertUtils
																	.alert(result
																			.getResultMessage());
														}
													});
										}
									}
								})
						/* 设置否定按钮的相应和监听 */
						.setNegativeButton(
								R.string.apt_cancel_cancel_button_text,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Closes the dialog without sending anything.
										dialog.dismiss();
									}
								}).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be an DravotecHomeActivity, or this cast throws.
		mHomeActivity = (DravotecHomeActivity) getActivity();
		// Built without a handler; the cancel path attaches one with setRequestHandler.
		mBpServer = new BpServer();
		alertUtils = new AlertUtils(mHomeActivity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadComplete();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nowhere to attach the layout, so no view is made.
		if (container == null) {
			return null;
		}

		if (null == mAptDetailView) {
			mAptDetailView = inflater.inflate(R.layout.appointment_detail,
					container, false);
		}
		// The JSON text is parsed later inside the try block, after the views are found.
		String tmpString = getItemInfo("BCSID");
		if(null == mDetailTimeRange){
			mDetailTimeRange = (TextView) mAptDetailView.findViewById(R.id.apt_detail_timerange);
		}
		if(null == mDetailUusername){
			mDetailUusername = (TextView) mAptDetailView.findViewById(R.id.apt_detail_uusername);	
		}
		if(null == mDetailUschool){
			mDetailUschool = (TextView) mAptDetailView.findViewById(R.id.apt_detail_uschool);
		}
		if(null == mDetailUname){
			mDetailUname = (TextView) mAptDetailView.findViewById(R.id.apt_detail_uname);
		}
		if(null == mDetailStatus){
			mDetailStatus = (TextView) mAptDetailView.findViewById(R.id.apt_detail_status);
		}
		if(null == mDetailUinfoBtn){
			mDetailUinfoBtn = (ImageView) mAptDetailView.findViewById(R.id.apt_detail_uinfobutton);
		}
		if(null == mDetailUface){
			mDetailUface = (ImageView) mAptDetailView.findViewById(R.id.apt_detail_face);
		}
		// Each button gets the shared listener only the first time it is looked up, so repeated
		// initView calls do not register it again.
		if(null == mDetailAptAgainButton){
			mDetailAptAgainButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_apt_again);
			mDetailAptAgainButton.setOnClickListener(aptButtonClickListener);
		}
		if(null == mDetailAptCancelButton){
			mDetailAptCancelButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_apt_cancel);
			mDetailAptCancelButton.setOnClickListener(aptButtonClickListener);
		}
		if(null == mDetailAptConfirmButton){
			mDetailAptConfirmButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_apt_confirm);
			mDetailAptConfirmButton.setOnClickListener(aptButtonClickListener);
		}
		if(null == mDetailAptDelButton){
			mDetailAptDelButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_apt_del);
			mDetailAptDelButton.setOnClickListener(aptButtonClickListener);
		}
		if(null == mDetailAptRefuseButton){
			mDetailAptRefuseButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_apt_refuse);
			mDetailAptRefuseButton.setOnClickListener(aptButtonClickListener);
		}
		// These two get their own listeners later, and only in the student branch.
		if(null == mDetailTeachButton){
			mDetailTeachButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_teach_button);
		}
		if(null == mDetailFreeTeachButton){
			mDetailFreeTeachButton = (Button) mAptDetailView.findViewById(R.id.apt_detail_freeteach_button);
		}
		mRes = getResources();
		try {
			mItemJsonData = new JSONObject(tmpString);
			// status drives the button switches in both role branches below.
			int status = Integer.parseInt(mItemJsonData.get("status")
					.toString());
			// Students see the teacher's name, school, username and face, and teachers see the
			// student's. A user who is neither gets no fields filled and no status-dependent
			// buttons set.
			if (Dravotec.isStudent()) {
				int teacherStatus = Integer.parseInt(mItemJsonData.get(
						"tstatus").toString());
				LinearLayout layout = (LinearLayout) mAptDetailView
						.findViewById(R.id.apt_detail_teach_area);
				// The teaching area shows only when "tstatus" is 2; any other value hides it.
				if (teacherStatus == 2) {
					layout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
				}
				mDetailUinfoBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							mHomeActivity.updateContainer(TeacherDetailFragment
									.newInstance(
											mItemJsonData.getString("teacher"),
											false), 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				mDetailTeachButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The role is checked again at click time; a non-student gets the
						// user_type_error alert instead of a FudaoLauncher run.
						if (Dravotec.isStudent()) {
							// Passes false where the free-teach button passes true; otherwise the
							// two launches are the same.
							try {
								(new FudaoLauncher(getActivity(),
										mItemJsonData.getString("teacher"),
										false, 0, 0)).execute();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							alertUtils.alert(getResources().getString(
									R.string.user_type_error));
						}
					}
				});
				mDetailFreeTeachButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (Dravotec.isStudent()) {
							try {
								(new FudaoLauncher(getActivity(),
										mItemJsonData.getString("teacher"),
										true, 0, 0)).execute();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							alertUtils.alert(getResources().getString(
									R.string.user_type_error));
						}
					}
				});
				// The face loads asynchronously; a failed load leaves the image view unchanged.
				BpServer mLoadBitmapServer = new BpServer(new AsyncHandler() {
					@Override
					public void handleSuccessResult(AsyncResult result) {
						mDetailUface.setImageBitmap(result.getBitmap());
					}

					@Override
					public void handleFailureResult(AsyncResult result) {
					}
				});
				mLoadBitmapServer.loadBitmap(mItemJsonData.getString("tface"));
				mDetailStatus.setText(formatAptStatus(Integer
						.parseInt(mItemJsonData.get("status").toString())));
				mDetailTimeRange.setText(mItemJsonData.get("time").toString());
				mDetailUname.setText(mItemJsonData.get("tname").toString());
				mDetailUschool.setText(mItemJsonData.get("tschool").toString());
				mDetailUusername.setText("("
						+ mItemJsonData.get("teacher").toString() + ")");
				// For the student, status 0 shows rebook and delete, 1 shows only cancel, and any
				// other status shows only rebook, so status 2 (refused) offers rebook.
				switch (status) {
				case 0:// 等待接受（发起方）
					mDetailAptAgainButton.setVisibility(View.VISIBLE);
					mDetailAptDelButton.setVisibility(View.VISIBLE);
					mDetailAptCancelButton.setVisibility(View.GONE);
					break;
				case 1: // 已确认接受
					mDetailAptCancelButton.setVisibility(View.VISIBLE);
					mDetailAptAgainButton.setVisibility(View.GONE);
					mDetailAptDelButton.setVisibility(View.GONE);
					break;
				default:
					mDetailAptAgainButton.setVisibility(View.VISIBLE);
					mDetailAptCancelButton.setVisibility(View.GONE);
					mDetailAptDelButton.setVisibility(View.GONE);
					break;
				}

			} else if (Dravotec.isTeacher()) {
				((LinearLayout) mAptDetailView
						.findViewById(R.id.apt_detail_teach_area))
						.setVisibility(View.GONE);
				mDetailStatus.setText(formatAptStatus(Integer
						.parseInt(mItemJsonData.get("status").toString())));
				mDetailTimeRange.setText(mItemJsonData.get("time").toString());
				mDetailUname.setText(mItemJsonData.get("sname").toString());
				mDetailUschool.setText(mItemJsonData.get("sschool").toString());
				mDetailUusername.setText("("
						+ mItemJsonData.get("student").toString() + ")");
				// For the teacher, status 0 shows refuse and confirm, 1 shows only cancel, and any
				// other status hides rebook, cancel, confirm and refuse.
				switch (status) {
				case 0: // 等待接受（接受方）
					mDetailAptRefuseButton.setVisibility(View.VISIBLE);
					mDetailAptConfirmButton.setVisibility(View.VISIBLE);
					mDetailAptCancelButton.setVisibility(View.GONE);
					break;
				case 1: // 已确认接受
					mDetailAptCancelButton.setVisibility(View.VISIBLE);
					mDetailAptConfirmButton.setVisibility(View.GONE);
					mDetailAptRefuseButton.setVisibility(View.GONE);
					break;
				default:
					mDetailAptAgainButton.setVisibility(View.GONE);
					mDetailAptCancelButton.setVisibility(View.GONE);
					mDetailAptConfirmButton.setVisibility(View.GONE);
					mDetailAptRefuseButton.setVisibility(View.GONE);
					break;
				}
				// The face is requested only when "sface" is longer than 5 characters; shorter
				// values keep whatever image the layout already shows.
				if (mItemJsonData.getString("sface").length() > 5) {
					BpServer mLoadBitmapServer = new BpServer(
							new AsyncHandler() {
								@Override
								public void handleSuccessResult(
										AsyncResult result) {
									mDetailUface.setImageBitmap(result
											.getBitmap());
								}

								@Override
								public void handleFailureResult(
										AsyncResult result) {
								}
							});
					mLoadBitmapServer.loadBitmap(mItemJsonData
							.getString("sface"));
				}

			}
		} catch (JSONException e) {
			// A missing field or bad JSON stops filling the views at that point, but the view is
			// still returned.
			e.printStackTrace();
		}
		return mAptDetailView;
	}
}
