package com.jalmetor.question;

import android.content.Context;
import android.widget.ListView;

import com.jalmetor.R;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;

/** The questions recommended to a teacher, each with its accept button. */
public class AnswerContainerView extends ListView {

    public AnswerContainerView(final Context context) {
        super(context);
        final RecommendQuestionAdapter adapter = new RecommendQuestionAdapter(context, R.layout.recommend_question_row);
        setAdapter(adapter);
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                adapter.setData("list", "count", result.getResultData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(context, result.getResultMessage());
            }
        }).startRecommendQuestionList();
    }
}
