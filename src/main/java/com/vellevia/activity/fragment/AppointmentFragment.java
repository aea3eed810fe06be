/*
 * Lists appointments and, when a row is tapped, asks the host activity's updateContainer to show
 * an AptDetailFragment for that row. Data comes from BpServer.startAppointmentList. The success
 * handler hides the loading view, attaches the empty view and fills the adapter. refresh, called
 * through the AutoRefresh interface, reloads on the UI thread; if a row was tapped earlier, it
 * clicks that row again once the new data arrives, using shouldPerform and mLastClickPositon.
 */
package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellevia.R;
import com.jalmetor.activity.DravotecHomeActivity;
import com.jalmetor.activity.adapter.AppointmentAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.Log;

public class AppointmentFragment extends Fragment implements DravotecHomeActivity.AutoRefresh {
	/**
	 * 据必选元素数据列表
	 */
	private ListView mAppointmentList;
	private AppointmentAdapter mAppointmentAdapter;
	/**
	 * 加载指示菊花转
	 */
	private View mLoadingView;
	/**
	 * 空视图指示
	 */
	private View mEmptyView;
	/**
	 * Static, so every instance of this fragment shares it; refreshSelf sets it and the success
	 * handler clears it after the click.
	 */
	private static boolean shouldPerform = false;
	/**
	 * Stores a position, not an item, so after a refresh the row at that index is clicked,
	 * whichever item now sits there.
	 */
	private int mLastClickPositon = -1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.appiontment_fragment, container,
				false);
		mAppointmentList = (ListView) v.findViewById(R.id.main_list);
		mEmptyView = v.findViewById(R.id.list_empty);
		mLoadingView = v.findViewById(R.id.list_loading);
		mAppointmentAdapter = new AppointmentAdapter(getActivity());
		mAppointmentList.setAdapter(mAppointmentAdapter);
		mAppointmentList.setOnItemClickListener(mAptItemListener);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	private AdapterView.OnItemClickListener mAptItemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mLastClickPositon=position;
			mAppointmentList.setItemChecked(position, true);
			showAppointmentDetail(position);
		}
	};

	public void showAppointmentDetail(int index){
		// The cast expects this app's DravotecHomeActivity subclass; a detached fragment gets null
		// here and does nothing.
		com.vellevia.activity.DravotecHomeActivity ac=(com.vellevia.activity.DravotecHomeActivity) getActivity();
		if(ac!=null){
			ac.updateContainer(AptDetailFragment.newInstance(index, mAppointmentAdapter.getItem(index)), 1);
		}
	}
	/**
	 * 请求数据的Handler
	 */
	AsyncHandler requestHandler = new AsyncHandler() {
		@Override
		public void handleSuccessResult(AsyncResult result) {
			Log.i("get result");
			// With null data the loading view stays visible and the adapter keeps its old rows,
			// but notifyDataSetChanged and the click below still run.
			if(result.getResultData()!=null){
				mLoadingView.setVisibility(View.GONE);
				mAppointmentList.setEmptyView(mEmptyView);
				//刷新数据
				mAppointmentAdapter.setData(result.getResultData());
			}
			mAppointmentAdapter.notifyDataSetChanged();
			if(shouldPerform){
				// performItemClick goes through mAptItemListener, which checks the row again and
				// reopens its detail with the newly loaded item.
				mAppointmentList.performItemClick(null, mLastClickPositon, 0);
				shouldPerform=false;
			}
		}
		
		@Override
		public void handleFailureResult(AsyncResult result) {
			if(getActivity()!=null)
				new AlertUtils(getActivity()).alert(result.getResultMessage());
		}
	};
	/**
	 * 初始化据数据
	 */
	private void initData(){
		BpServer bp=new BpServer(requestHandler);
		bp.startAppointmentList();
	}
	
	@Override
	public void refresh() {
		Log.i("执行一次预约列表刷新");
		if(getActivity()!=null){
			com.vellevia.activity.DravotecHomeActivity home=(com.vellevia.activity.DravotecHomeActivity) getActivity();
			home.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// -1 means no row has been tapped yet, so the reload skips the click.
					if(mLastClickPositon==-1)
						refreshSelf(false);
					else
						refreshSelf(true);
				}
			});
		}
	}
	
	private void refreshSelf(boolean isShould){
		shouldPerform=isShould;
		initData();
	}
}
