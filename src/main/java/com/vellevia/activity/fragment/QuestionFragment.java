package com.vellevia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevia.views.BeanInfoShower;
import com.jalmetor.Dravotec;
import com.jalmetor.question.AnswerContainerView;
import com.jalmetor.question.QuestionContainerView;

/**
 * Shows the answer list for a teacher and the question list for a student.
 */
public class QuestionFragment extends Fragment {

	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Dravotec.isTeacher()) {
			view = new AnswerContainerView(getActivity());
			
		} else if (Dravotec.isStudent()) {
			view = new QuestionContainerView(getActivity());
			
			((QuestionContainerView) view).setOnCreateClickListener(onCreateListener);
			((QuestionContainerView) view).setOnBeanInfoClickListener(onBeanInfoListener);
		}
		// If the user is neither teacher nor student, view stays null and the fragment has no UI.
		return view;
	}
	
	View.OnClickListener onCreateListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CreateQuestionFragment creater = new CreateQuestionFragment();
			creater.setOnFinishedListener(createFinishedListener);
			creater.show(getFragmentManager(), "create_question");
		}
	};
	
	View.OnClickListener onBeanInfoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new BeanInfoShower().show(getActivity());
		}
	};
	
	CreateQuestionFragment.OnCreateFinishedListener createFinishedListener = 
			new CreateQuestionFragment.OnCreateFinishedListener() {
		
		@Override
		public void onFinished() {
			// Only the student view has an ask list; instanceof is also false when view is null.
			if (view instanceof QuestionContainerView) {
				((QuestionContainerView)view).refreshMyAskList();
			}   
		}  
	};
}
