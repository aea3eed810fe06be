/*
 * A translucent dialog without a title that wraps QuestionCreaterView for making a question, with
 * an ImageChooser for picking an image. The chooser's source type and image path are saved in
 * onSaveInstanceState and restored in onCreate, so a pick in progress survives the fragment being
 * rebuilt. Image results go to the view, and when the view reports success the dialog dismisses
 * itself; onDismiss calls the finished listener only after a successful create.
 */
package com.vellevia.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalmetor.DravotecConfiguration;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.question.QuestionCreaterView;
import com.jalmetor.util.Log;

public class CreateQuestionFragment extends DialogFragment {

	private final String SAVE_TYPE_KEY = "type_key";
	private final String SAVE_PATH_KEY = "path_key";
	private QuestionCreaterView createView;
	private OnCreateFinishedListener finishedListener;
	/**
	 * Stays false unless the view reports success, so closing the dialog any other way does not
	 * notify the listener.
	 */
	private boolean createSuccess = false;
	private ImageChooser chooser;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (chooser != null) {
			outState.putInt(SAVE_TYPE_KEY, chooser.getFromType());
			outState.putString(SAVE_PATH_KEY, chooser.getImagePath());
		}
		super.onSaveInstanceState(outState);
	}

	public CreateQuestionFragment() {
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Translucent_NoTitleBar);

	}

	@Override
	public void onCreate(Bundle saved) {
		super.onCreate(saved);
		chooser = new ImageChooser(this);
		if (saved != null) {
			chooser.reinitializePath(saved.getString(SAVE_PATH_KEY));
			chooser.reinitializeFromType(saved.getInt(SAVE_TYPE_KEY));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		createView = new QuestionCreaterView(getActivity());
		createView
				.setOnCreateSuccessListener(new QuestionCreaterView.OnCreaterSuccessListener() {
					@Override
					public void onCreaterSuccess(boolean isSuccess) {
						Log.i("creater success!!!!!!");
						createSuccess = isSuccess;
						DialogFragment thisDialog = CreateQuestionFragment.this;
						// Dismisses only while the dialog is visible, and any exception from
						// dismiss is logged.
						if (thisDialog.isVisible()) {
							try {
								thisDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		createView.setChooser(chooser);
		DravotecConfiguration config = new DravotecConfiguration(getActivity());
		// The dialog window is half the screen width and as tall as its content, and dimAmount 0.7
		// darkens what lies behind it.
		int width = config.getScreenWidth() / 2;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width,
				WindowManager.LayoutParams.WRAP_CONTENT, 2, 2, 8);
		lp.dimAmount = 0.7f;
		getDialog().getWindow().setAttributes(lp);
		return createView;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results for the chooser's request codes are passed to the view.
		if (resultCode == Activity.RESULT_OK
				&& ImageChooser.isChooseAction(requestCode)) {
			// If the view no longer holds a chooser, a new one is made before the result is passed
			// to it.
			if (createView.isChooserNull()) {
				createView.reinitializeImageChooser(new ImageChooser(this));
			}
			createView.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setOnFinishedListener(OnCreateFinishedListener listener) {
		finishedListener = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Log.i("on dismiss!!!!!!!!!!");
		if (createSuccess && finishedListener != null)
			finishedListener.onFinished();
	}

	public interface OnCreateFinishedListener {
		void onFinished();
	}
}
