/*
 * Binds recommended-question JSON objects to list rows and lets a teacher accept a question.
 * getView fills a recycled row's ViewHolder from the item's fields and wires taps that open the
 * question image or its audio in a ResDetailDialog. Tapping accept posts the question id through
 * BpServer while a non-cancelable progress dialog is shown. AcceptHandler then sets the item's
 * bid_status to 2 and refreshes the list, so the next bind shows the button as accepted, and it
 * sends the AnswerQuestion command through FudaoNetlib with the question id and screen size.
 */
package com.jalmetor.question;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.Dravotec;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.R;
import com.jalmetor.activity.adapter.EfficientBaseAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResDetailDialog;
import com.jalmetor.resource.ResourceFormat;
import com.jalmetor.resource.ResourcePkg;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendQuestionAdapter extends EfficientBaseAdapter {

	public RecommendQuestionAdapter(Context mContext,int resourceId) {
		super(mContext,resourceId);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		
		final JSONObject item = mList.get(position);
		// Reads the holder from the row tag; getViewHolder is the override that builds this
		// ViewHolder type.
		ViewHolder holder = (ViewHolder)view.getTag();
		// All binding sits in one try, so a missing field such as url stops at the first failing
		// getString and leaves the later views and listeners with whatever the recycled row last
		// held.
		try {
			final String url = item.getString("url");
			final String audioUrl = item.getString("audio_url");
			final String audioId = item.getString("audio_file_id");
			loadContentImage(holder.questionContent,url);

			initAudioButton(holder.questionAudio,audioId,audioUrl);
			
			holder.questionContent.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					ResourcePkg resourcePkg = new ResourcePkg();
					resourcePkg.setUrl(url);
					resourcePkg.setExt(ResourceFormat.ResExt.FileExtPNG);
					resourcePkg.setTitle("问题内容");
					ResDetailDialog resDetailDialog = new ResDetailDialog(mContext,resourcePkg);
					resDetailDialog.show();
				}
			});
			
			// Rows are recycled, so the button state is set from bid_status on every bind.
			if(item.optInt("bid_status") == 2){
				changeToAccepted(holder.acceptButton);
			}else{
				changeToNoAccept(holder.acceptButton);
			}
			
			// substring(5) drops the first five characters, so a 16-character action_time shows
			// its last 11; a value shorter than five characters throws
			// StringIndexOutOfBoundsException, which the JSONException catch does not handle.
			String cTime = item.getString("action_time").substring(5);
			holder.createTime.setText(cTime);
			holder.createrName.setText("@"+item.getString("username"));

			holder.beanCount.setText(item.getString("doudou") + "粒");

			// The number of accepting teachers is the length of the bidders array, shown in bold
			// red through Html.fromHtml.
			JSONArray bidders = item.getJSONArray("bidders");
			String teachersHtml = "已有"
					+ "<b><font color=red>" + bidders.length()
					+ "</b></font>个老师接受</font>";
			CharSequence spandedTeachersHtml = Html.fromHtml(teachersHtml);
			holder.teachers.setText(spandedTeachersHtml);
			
			holder.acceptButton.setOnClickListener(new View.OnClickListener(){	
				@Override
				public void onClick(View v) {
					// When isFastDoubleClick reports a quick repeat, the tap is dropped before any
					// dialog or request is created.
					if(DravotecTimeUtil.isFastDoubleClick()){
						return;
					}
					ProgressDialog loading = new ProgressDialog(mContext);
					loading.setMessage("初始化数据，请稍候");
					loading.setIndeterminate(true);
					loading.setCancelable(false);
					loading.show();
					// The loading dialog is closed only by AcceptHandler, on success or failure.
					// The handler keeps the position rather than the item, so mList must keep its
					// order while the request is pending.
					BpServer bpServer = new BpServer(new AcceptHandler(position,loading));
					bpServer.setRequestMethod("POST");
					try {
						// If the item has no id, the request is still started, just without the
						// qid pair.
						bpServer.addPostPair("qid",item.getString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					bpServer.startResolvingQuestion();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	protected Object getViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.questionContent = (ImageView)view.findViewById(R.id.question_content);
		holder.acceptButton = (Button)view.findViewById(R.id.question_accept);
		holder.questionAudio = (ImageView)view.findViewById(R.id.question_audio);
		holder.createTime = (TextView)view.findViewById(R.id.question_time);
		holder.createrName = (TextView)view.findViewById(R.id.question_student);
		holder.beanCount = (TextView)view.findViewById(R.id.question_bean_count);
		holder.teachers = (TextView)view.findViewById(R.id.question_teacher_count);
		return holder;
	}
	
	private void loadContentImage(ImageView view,String url){
		// The placeholder is set first so a recycled row does not show the previous question's
		// image while the new one loads; the size parameter is joined with '&', so url is expected
		// to already carry a query string.
		view.setImageResource(R.drawable.image_default);
		loadImage(view,url+"&size=200x200");
	}
	
	private void initAudioButton(ImageView audio,final String audioId,final String url){
		// An audio_file_id of "0" hides the button; visibility is set in both branches because
		// rows are reused.
		if("0".equals(audioId)){
			audio.setVisibility(View.GONE);
		}else{
			audio.setVisibility(View.VISIBLE);
			audio.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					ResourcePkg resourcePkg = new ResourcePkg();
					resourcePkg.setExt(ResourceFormat.ResExt.FileExtAmr);
					resourcePkg.setTitle("学生留言");
					resourcePkg.setUrl(url);
					ResDetailDialog resDetailDialog = new ResDetailDialog(mContext,resourcePkg);
					resDetailDialog.show();
				}
			});
		}
	}
	
	private class AcceptHandler implements AsyncHandler{
		private ProgressDialog loading;
		private int currentPosition;
		public AcceptHandler(int position,ProgressDialog loading){
			this.currentPosition = position;
			this.loading = loading;
		}

		@Override
		public void handleSuccessResult(AsyncResult asyncResult) {
			loading.dismiss();
			JSONObject item = mList.get(currentPosition);
			try {
				// Changing the stored item and then calling notifyDataSetChanged makes the next
				// getView take the accepted branch, which disables the button.
				item.put("bid_status", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
			
			// This local dialog shadows the loading field; it is handed to AlertUtils.alertOnce
			// rather than shown here.
			ProgressDialog loading = new ProgressDialog(mContext);
			loading.setMessage("正在进入答题录制界面，请稍候");
			loading.setIndeterminate(true);
			loading.setCancelable(false);
			
			AlertUtils alertUtils = new AlertUtils(mContext);
			alertUtils.alertOnce(loading);
			
			FudaoNetlib fudaoNetlib = FudaoNetlib.getInstance();
			
			DravotecConfiguration configuration = new DravotecConfiguration(mContext);
			int screenWidth = configuration.getScreenWidth();
			int screenHeight = configuration.getScreenHeight();
			String fudaoDuration = "1";
			String version = "5.0";
			// qid stays null if the item lacks an id, and that null is then written to the params
			// and sent with the command.
			String qid = null;
			
			JSONObject questionItem = mList.get(currentPosition);
			try {
				qid = questionItem.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The params object from the FudaoNetlib singleton is updated in place before the
			// command is sent with width, height, duration, version and question id as strings.
			FudaoNetlib.NetlibParams params = fudaoNetlib.getUserParams();
			params.teacherId = Dravotec.globalUsername;
			params.localHeight = screenHeight;
			params.localWidth = screenWidth;
			params.fudaoType = 2;
			params.appendParams = qid;
			
			fudaoNetlib.sendControllCommand("AnswerQuestion"
					, String.valueOf(screenWidth),String.valueOf(screenHeight)
					, fudaoDuration,version,qid);
		}

		@Override
		public void handleFailureResult(AsyncResult asyncResult) {
			loading.dismiss();
			// Only the toast reports the failure; bid_status is left unchanged, so the button
			// stays enabled.
			ToastUtil.ShowLong(mContext,"操作失败："+asyncResult.getResultMessage());
		}
	}
	
	/**
	 * The button shows the selected hand icon on its right and is disabled, so this row cannot
	 * start a second accept request.
	 */
	private void changeToAccepted(Button button){
		button.setText("我已接受此问题");
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ok_hand_select), null);
		button.setEnabled(false);
	}

	private void changeToNoAccept(Button button){
		button.setText("我来解答");
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.ok_hand), null);
		button.setEnabled(true);
	}
	
	class ViewHolder{
		ImageView questionContent;
		Button acceptButton;
		ImageView questionAudio;
		TextView createTime;
		TextView createrName;
		TextView beanCount;
		TextView teachers;
	}
}
