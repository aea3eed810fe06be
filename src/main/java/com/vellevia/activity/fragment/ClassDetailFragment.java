/*
 * Shows one class's details for the class id passed in the arguments, and offers booking and
 * inquiry buttons. initView builds the views, and onActivityCreated requests the detail through
 * BpServer. loadDetailHandler fills the text views, then starts a second request for the
 * description image, which loadImageHandler handles. isFragmentAlive, set true in
 * onActivityCreated and false in onDestroyView, decides whether the detail callbacks touch the
 * views at all.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevia.R;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassDetailFragment extends BaseFragment{
	public static final String BUNDLE_CLASS_ID = "class_id";//用于传递课堂id的key
	
	public static final int CLASS_STATUS_AFTERRIGESTER=2;//课堂报名后状态
	public static final int CLASS_STATUS_INFUDAO = 4;//上课中的状态
	
	private TextView mTitle;//课堂标题
	private TextView mSubject;//课堂科目和年级
	private TextView mTotalHours;//总课时
	private TextView mTimes;//总次数
	private TextView mTeacher;//教师
	private TextView mDescription;//课堂描述
	private TextView mPlan;//课堂进度
	
	private Button mReservationClass;//订课按钮
	private Button mAdvisoryClass;//咨询按钮
	private ImageView descriptionImage;
	private String mClassId;
	/**
	 * volatile, so a write made in a lifecycle method is visible to any thread that reads it in
	 * the handlers.
	 */
	private volatile boolean isFragmentAlive;//fragment状态
	public static ClassDetailFragment newInstance(String classid) {
		ClassDetailFragment classFragment=new ClassDetailFragment();
		Bundle bundle=new Bundle();
		bundle.putString(BUNDLE_CLASS_ID, classid);
		classFragment.setArguments(bundle);
		return classFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the fragment was made without newInstance; loadClassDetail then logs an error
		// and stops.
		mClassId = getArguments().getString(BUNDLE_CLASS_ID);
	}
	/**
	 * 初始化布局内容
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; each lookup below assumes the layout holds that id.
		View view=inflater.inflate(R.layout.class_detail_fragment, null);
		mTitle=(TextView) view.findViewById(R.id.fcd_title);
		mSubject=(TextView) view.findViewById(R.id.fcd_gradeandsubject);
		mTotalHours=(TextView) view.findViewById(R.id.fcd_totalclasshour);
		mTimes=(TextView) view.findViewById(R.id.fcd_times);
		mTeacher=(TextView) view.findViewById(R.id.fcd_teacherinfo);
		mDescription=(TextView) view.findViewById(R.id.fcd_description);
		mPlan=(TextView) view.findViewById(R.id.fcd_plan);
		
		mReservationClass=(Button) view.findViewById(R.id.class_reservation);
		mReservationClass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts FudaoLauncher for this class, and the class id is set on it before
				// execute.
				FudaoLauncher startFudao=new FudaoLauncher(getActivity(), "FU", true, 3, 0);
				startFudao.setClassId(mClassId);
				startFudao.execute();
			}
		});
		
		mAdvisoryClass=(Button) view.findViewById(R.id.class_advisory);
		mAdvisoryClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user info dialog through the activity's support fragment manager under
				// the tag "dialog".
				UserInfoDialogFragment userInfo = UserInfoDialogFragment.newInstance("FU");
				userInfo.show(getActivity().getSupportFragmentManager(),"dialog");
			}
		});
		
		descriptionImage = (ImageView)view.findViewById(R.id.description_image);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Marks the fragment live, so loadDetailHandler will apply results to the views.
		loadClassDetail();
		isFragmentAlive=true;
	}
	
	@Override
	public void onDestroyView() {
		isFragmentAlive=false;
		super.onDestroyView();
	}
	
	/**
	 * 刷新数据
	 */
	private void loadClassDetail(){
		// A null id logs an error and sends no request.
		if(mClassId == null){
			Log.e("id can not be null.");
			return;
		}
		BpServer bp=new BpServer(loadDetailHandler);
		bp.loadClassDetail(mClassId);
	}
	
	private AsyncHandler loadDetailHandler=new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			// Results that arrive while the flag is false, such as after onDestroyView, are
			// dropped.
			if(isFragmentAlive){
				try {
					JSONObject classdetail=result.getResultData().getJSONObject("class");
					mTitle.setText(classdetail.getString("title"));//课堂标题
					mSubject.setText(classdetail.getString("grade")+" "+classdetail.getString("subject"));//课堂科目和年级
					// The counts get a unit suffix: total_hours "12" shows as "12小时", and
					// total_times "6" shows as "6次".
					mTotalHours.setText(classdetail.getString("total_hours")+"小时");//总课时
					mTimes.setText(classdetail.getString("total_times")+"次");//总次数
					mPlan.setText(classdetail.getString("plan"));//课程进度
					JSONObject teacherinfo=classdetail.getJSONObject("teacher_info");
					// Shows "@username school realname" joined by single spaces.
					mTeacher.setText("@"+teacherinfo.getString("username")+" "+teacherinfo.getString("school")+" "+teacherinfo.getString("realname"));//老师
					mDescription.setText(classdetail.getString("info"));//课堂具体信息
					// loadComplete runs once the text fields are filled, before the image request
					// starts.
					loadComplete();
					
					String imageUrl = classdetail.getString("detail_image_url");
					BpServer loadImage = new BpServer(loadImageHandler);
					loadImage.loadBitmap(imageUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void handleFailureResult(AsyncResult result) {
			// The failure alert appears only while the fragment is live.
			if(isFragmentAlive)
				(new AlertUtils(getActivity())).alert("读取课堂出错.");
		}
	};
	
	private AsyncHandler loadImageHandler = new AsyncHandler()
    {
        @Override
        public void handleSuccessResult(AsyncResult result)
        {
            // Sets the bitmap on the view saved by initView; a failed load leaves the view
            // unchanged.
            descriptionImage.setImageBitmap(result.getBitmap());
        }
        @Override
        public void handleFailureResult(AsyncResult result)
        {
        }
    };
}
