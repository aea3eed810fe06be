/*
 * A ListView backed by CourseListAdapter. Its constructor both wires the views and starts the
 * BpServer request for the replay list. A successful response fills the adapter and refreshes the
 * rows. A failure shows its message as a toast. Clicking a row opens ReplayActivity with the row's
 * "url" and "teacher".
 */
package com.jalmetor.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmetor.activity.ReplayActivity;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;

import org.json.JSONObject;

/** The user's lesson replays; a row plays its replay, its button shares it. */
public class CourseReplayContainerView extends ListView {

    public CourseReplayContainerView(final Context context, CourseListAdapter.OnShareReplayListener listener) {
        super(context);
        final CourseListAdapter adapter = new CourseListAdapter(context, listener);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = (JSONObject) adapter.getItem(position);
                Intent intent = new Intent(context, ReplayActivity.class);
                // The cast selects the CharSequence overload of putExtra for both extras.
                intent.putExtra("url", (CharSequence) item.optString("url"));
                intent.putExtra("teacher", (CharSequence) item.optString("teacher"));
                context.startActivity(intent);
            }
        });
        // The request is started by every construction of this view, so each new instance fetches
        // the list again.
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // The rows change only after notifyDataSetChanged, which must follow setData.
                adapter.setData("list", "count", result.getResultData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(context, result.getResultMessage());
            }
        }).startCourseReplayList();
    }
}
