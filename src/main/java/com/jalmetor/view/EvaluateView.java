/*
 * Shows an evaluation dialog in which the current user rates a session, leaves a comment and,
 * depending on role and EvaluateType, pays beans or picks a result. initView inflates and
 * configures the layout once, from the constructor. It uses the type and Dravotec's teacher and
 * student checks to decide which parts are visible. show wraps that view in a Dialog for a course
 * id. Submitting sends the remark, may send a separate bean payment, hides the keyboard, closes
 * the dialog and then calls the done listener.
 */
package com.jalmetor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalmetor.Dravotec;
import com.jalmetor.R;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.OSUtils;
import com.jalmetor.util.ToastUtil;

public class EvaluateView {
	public interface OnEvaluateDoneListener {
		void onDone();
	}

	private Context context;
	private AsyncHandler finishHandler;

	private ImageView studentHintImageView;
	private View submitCommentView;
	private RatingBar effectRate;
	private RatingBar beanRating;
	private EditText commentEdit;
	private RadioButton wendaResult1RadioButton;
	private RadioButton wendaResult2RadioButton;
	private RadioButton wendaResult3RadioButton;
	private RadioButton wendaResult4RadioButton;
	private RadioGroup wendaResultRadioGroup;
	
	/**
	 * Selected result: 1 to 4 from the radio buttons, or 0 when no known button is checked; it is
	 * sent with the remark.
	 */
	private int wendaResult;
	
	private EvaluateType type;
	
	public enum EvaluateType {
		ForceEvaluateWithDoudouPaying, ForceEvaluate, NoForceEvaluate,
	}

	/**
	 * Called only after the submit button is clicked, not when the dialog is closed by an outside
	 * touch.
	 */
	private OnEvaluateDoneListener cancelListener = null;

	public EvaluateView(Context context, AsyncHandler finishHandler,EvaluateType type) {
		this.context = context;
		this.finishHandler = finishHandler;
		this.type = type;
		initView();
	}

	public void setOnDialogCancelListener(
			OnEvaluateDoneListener cancelListener) {
		// A null argument is ignored, so once a listener is set it cannot be cleared through this
		// method.
		if (cancelListener != null) {
			this.cancelListener = cancelListener;
		}
	}

	public void show(final String courseId) {
		final Dialog evaluateDialog = new Dialog(context,
				R.style.compatible_dialog_style);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		evaluateDialog.addContentView(submitCommentView, params);
		
		// Only NoForceEvaluate lets an outside touch close the dialog; the other types make it
		// non-cancelable, so submit is the only way to close it.
		if(type == EvaluateType.NoForceEvaluate){
			evaluateDialog.setCanceledOnTouchOutside(true);
		}else{
			evaluateDialog.setCancelable(false);
		}
		
		Button submit = (Button) submitCommentView
				.findViewById(R.id.submit_button);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ratings are truncated to int, so a bean rating of 1.5 becomes 1 and is rejected
				// by the minimum of 2 under ForceEvaluateWithDoudouPaying.
				int bean = (int) beanRating.getRating();
				int rate = (int) effectRate.getRating();
				if (type == EvaluateType.ForceEvaluateWithDoudouPaying && bean < 2) {
					ToastUtil.ShowShort(context, "至少付2粒哦！");
					return;
				}
				String scCommentAfdString = commentEdit.getText()
						.toString();
				// The remark request reports to finishHandler; the payment request below has no
				// handler, and neither request waits for the other.
				BpServer bpServer = new BpServer(finishHandler);
				bpServer.startSubmitFudaoRemark(courseId,
						rate, scCommentAfdString, wendaResult);
				if (type == EvaluateType.ForceEvaluateWithDoudouPaying
						&& Dravotec.isStudent()) {
					BpServer payServer = new BpServer();
					payServer.setRequestMethod("POST");
					payServer.addPostPair("id", courseId);
					payServer.addPostPair("doudou", "" + bean);
					payServer.startPayBeanForFudao();
				}
				// The keyboard is hidden before dismiss because getWindowToken returns null once
				// the edit text is detached from its window.
				OSUtils.hideSoftInput(context, commentEdit.getWindowToken());
				evaluateDialog.dismiss();

				if (cancelListener != null) {
					cancelListener.onDone();
				}
			}
		});
		Window window = evaluateDialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		evaluateDialog.show();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		submitCommentView = inflater.inflate(R.layout.evaluate_layout, null);
		commentEdit = (EditText) submitCommentView
				.findViewById(R.id.evaluation);
		effectRate = (RatingBar) submitCommentView
				.findViewById(R.id.teacher_ratingbar);
		TextView ratingPrompt = (TextView) submitCommentView
				.findViewById(R.id.rating_prompt);
		studentHintImageView = (ImageView) submitCommentView
				.findViewById(R.id.student_dayi_title_image);
		
		wendaResultRadioGroup = (RadioGroup) submitCommentView.findViewById(R.id.wenda_result_radio_group);
		// The listener is attached before the buttons are looked up, but the first setChecked runs
		// only after all four fields are set, so the callback never reads a null button.
		wendaResultRadioGroup.setOnCheckedChangeListener(wendaResultChangedListener);
		wendaResult1RadioButton = (RadioButton) submitCommentView.findViewById(R.id.wenda_result_1_radio_button);
		wendaResult2RadioButton = (RadioButton) submitCommentView.findViewById(R.id.wenda_result_2_radio_button);
		wendaResult3RadioButton = (RadioButton) submitCommentView.findViewById(R.id.wenda_result_3_radio_button);
		wendaResult4RadioButton = (RadioButton) submitCommentView.findViewById(R.id.wenda_result_4_radio_button);
		// The default result is 1 with the first option checked; if the layout has no first
		// button, wendaResult stays 0.
		if(wendaResult1RadioButton != null){
			wendaResult = 1;
			wendaResult1RadioButton.setChecked(true);
		}
		if (Dravotec.isTeacher()) {
			ratingPrompt.setText("给学生打分");
			commentEdit.setHint("输入对学生的评价");
			studentHintImageView.setVisibility(View.GONE);
		} else if (Dravotec.isStudent()) {
			commentEdit.setHint("输入对老师的评价、建议、批评");
			ratingPrompt.setText("给老师打分");
			studentHintImageView.setVisibility(View.VISIBLE);
		}
		beanRating = (RatingBar) submitCommentView
				.findViewById(R.id.bean_ratingbar);
		// The bean rating is shown only under ForceEvaluateWithDoudouPaying when isTeacher is
		// false; otherwise its layout is hidden, although beanRating still holds a value.
		if (type != EvaluateType.ForceEvaluateWithDoudouPaying || Dravotec.isTeacher()) {
			View paymentRatingLayout = submitCommentView
					.findViewById(R.id.bean_rating_layout);
			paymentRatingLayout.setVisibility(View.GONE);
		}
		
		// The result choice appears only for a teacher under ForceEvaluateWithDoudouPaying.
		if(type == EvaluateType.ForceEvaluateWithDoudouPaying && Dravotec.isTeacher()){
			wendaResultRadioGroup.setVisibility(View.VISIBLE);
		} else {
			wendaResultRadioGroup.setVisibility(View.GONE);
		}
	}
	
	private RadioGroup.OnCheckedChangeListener wendaResultChangedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int id) {
			if (id == wendaResult1RadioButton.getId()) {
				wendaResult = 1;
			} else if(id == wendaResult2RadioButton.getId()){
				wendaResult = 2;
			} else if(id == wendaResult3RadioButton.getId()){
				wendaResult = 3;
			} else if(id == wendaResult4RadioButton.getId()){
				wendaResult = 4;
			} else {
				// Any other id, such as -1 after the check is cleared, maps to 0.
				wendaResult = 0;
			}
		}
	};
}
