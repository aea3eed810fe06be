/*
 * Lists the saved common phrases and lets the user add a new one in a drawing dialog.
 * LoadCommonPhraseTask loads the phrase covers off the main thread on every onResume, and again
 * when DrawingPlateFragment reports through OnCreatePhraseFinished that a phrase was made. The
 * task shows the loading view before it starts, then gives the results to CommonPhraseAdapter and
 * hides the loading view.
 */
package com.vellevia.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.vellevia.R;
import com.jalmetor.common_phrase.CommPhraseManager;
import com.jalmetor.common_phrase.CommonPhraseAdapter;

public class CommonPhraseFragment extends Fragment {
    private ImageView addButton;
    private ListView myList;
    private View refreshView;
    private View emptyView;
    private CommonPhraseAdapter adapter;
    View.OnClickListener onAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The drawing dialog gets this fragment's listener, so finishing a phrase triggers
            // refreshList.
            DrawingPlateFragment plateFragment = DrawingPlateFragment
                    .newInstance();
            plateFragment.setFinishedListener(listener);
            plateFragment.show(getFragmentManager(), "DrawingBoard");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.phrase_fragment, container, false);
        refreshView = v.findViewById(R.id.list_loading);
        emptyView = v.findViewById(R.id.list_empty);
        addButton = (ImageView) v.findViewById(R.id.phrase_add);
        addButton.setOnClickListener(onAddClick);
        myList = (ListView) v.findViewById(R.id.main_list);
        // Sets the divider height to 10 pixels.
        myList.setDividerHeight(10);
        adapter = new CommonPhraseAdapter(getActivity(), true);
        myList.setAdapter(adapter);
        return v;
    }

    private void refreshList() {
        // Each call starts a new task, so when refreshes overlap, each one sets the adapter data
        // in the order the tasks finish.
        new LoadCommonPhraseTask().execute();
    }

    @Override
    public void onResume() {
        refreshList();
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private class LoadCommonPhraseTask extends
            AsyncTask<Void, Void, String[]> {
        @Override
        protected void onPreExecute() {
            refreshView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return CommPhraseManager.getPhraseCovers();
        }

        @Override
        protected void onPostExecute(String[] result) {
            adapter.setDatas(result);
            refreshView.setVisibility(View.GONE);
            // The empty view is attached only once a load has finished, so it does not show while
            // the first load is still running.
            myList.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }
    /**
     * Passed to each DrawingPlateFragment so that a finished phrase reloads the list.
     */
    private OnCreatePhraseFinished listener = new OnCreatePhraseFinished() {
        @Override
        public void onFinished() {
            refreshList();
        }
    };
    public interface OnCreatePhraseFinished {
        void onFinished();
    }
}
