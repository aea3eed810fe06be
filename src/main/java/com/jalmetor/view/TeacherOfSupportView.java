/*
 * A support-teacher list that gets its data from refreshList. With lazy showing on, a finished
 * load waits until showOnLazyFinished. Both paths go through show, which fills the adapter from
 * the stored answer's "teachers" rows only once the answer and the adapter both exist. The adapter
 * exists only after BaseFrameLayout attaches the view and calls initContentView. The loading
 * indicator from BaseFrameLayout is shown while a request runs.
 */
package com.jalmetor.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmetor.R;
import com.jalmetor.activity.adapter.TeacherAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.ToastUtil;

import org.json.JSONObject;

/**
 * The support teachers. With lazy showing on, a loaded list is shown only once showOnLazyFinished
 * is called.
 */
public class TeacherOfSupportView extends BaseFrameLayout implements LazyShowable {
    private ListView list;
    private TeacherAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean lazyShowEnable;
    private boolean lazyFinished;
    private JSONObject pending;

    public TeacherOfSupportView(Context context) {
        super(context);
    }

    @Override
    public View initContentView() {
        list = new ListView(getContext());
        adapter = new TeacherAdapter(getContext(), R.layout.teacher_list_row, false, false);
        list.setAdapter(adapter);
        // The listener may have been set before attach, while list was null, so it is applied
        // here; setOnItemClickListener covers the later case.
        list.setOnItemClickListener(itemClickListener);
        // Puts an answer that arrived before attach on screen, since the adapter did not exist
        // when the load finished.
        show();
        return list;
    }

    /**
     * Left empty: loading starts only when a caller calls refreshList.
     */
    @Override
    public void showData() {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
        if (list != null) {
            list.setOnItemClickListener(listener);
        }
    }

    public void refreshList() {
        onStartLoad();
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                // The indicator is hidden on both success and failure, so it does not stay up
                // after the request ends.
                onLoadComplete();
                pending = result.getResultData();
                // With lazy showing off, or once the animation has ended, the answer goes on
                // screen at once; otherwise it waits in pending for showOnLazyFinished.
                if (!lazyShowEnable || lazyFinished) {
                    show();
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                onLoadComplete();
                ToastUtil.ShowShort(getContext(), result.getResultMessage());
            }
        }).startSupportTeacherList();
    }

    private void show() {
        if (pending != null && adapter != null) {
            adapter.setData("teachers", "count", pending);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void openLazyShowing() {
        lazyShowEnable = true;
    }

    @Override
    public void showOnLazyFinished() {
        lazyFinished = true;
        show();
    }

    /**
     * Does nothing before attach, because the adapter is created in initContentView.
     */
    public void releaseData() {
        if (adapter != null) {
            adapter.release();
        }
    }
}
