/*
 * Shows the user's documents as a list loaded from the server through BpServer, and reloads it on
 * every resume. Tapping an entry whose status marks it ready opens a DatumDetailFragment in the
 * home activity, and a long press offers to delete the entry. The add button opens a popup with
 * camera, album and web entries. The camera and album entries go through ImageChooser, whose
 * result in onActivityResult is uploaded by ResourceImageUploader; addHandler then drops the
 * cached file and reloads the list. imagePath and chooseType survive recreation through the saved
 * state so the chooser can be rebuilt while a picker is still open.
 */
package com.vellevia.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.vellevia.R;
import com.vellevia.activity.DravotecHomeActivity;
import com.jalmetor.activity.adapter.DatumAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.core.ImageChooser;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResCacheClearManager;
import com.jalmetor.resource.ResourceImageUploader;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.Log;
import com.jalmetor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DatumFragment extends Fragment {

    /**
     * Opened through an ACTION_VIEW intent by the popup's third entry.
     */
    private static final String WEB_CREATE_DATUM_URL = "http://www.tutoring-portal.example/resource/create";

    private static final String DATUM_STATUS_FIELD = "status";

    /**
     * Only an exact string match counts as ready; any other status value keeps the entry closed.
     */
    private static final String DATUM_STATUS_READY = "2";

    private ListView datumList;

    private DatumAdapter datumAdapter;

    private View refreshView;

    private View emptyView;

    private ImageView addButton;

    private ImageChooser chooser;

    /**
     * Holds whatever chooser.choose returned, so reinitializeImageChooser can hand it back to a
     * rebuilt chooser.
     */
    private String imagePath;

    /**
     * Set to 100 by the camera entry and 101 by the album entry; 0 means no choice was started,
     * which onActivityCreated uses to decide whether to rebuild the chooser.
     */
    private int chooseType;

    /**
     * Latched true once any detail page has been opened, and never reset; onDestroy clears the
     * overflow cache only in that case.
     */
    private boolean hasItemClick = false;

    private DatumDetailFragment fragment;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks that isFastDoubleClick flags are dropped, so a quick double tap cannot push
            // the detail fragment twice.
            if (!DravotecTimeUtil.isFastDoubleClick()) {
                DatumAdapter adapter = (DatumAdapter) parent.getAdapter();
                JSONObject item = (JSONObject) adapter.getItem(position);

                // isReady shows its own toast when the entry is not ready, so nothing else needs
                // to happen here.
                if (isReady(item)) {
                    hasItemClick = true;
                    DravotecHomeActivity homeActivity = (DravotecHomeActivity) getActivity();

                    fragment = DatumDetailFragment.getNewInstance(item);
                    homeActivity.updateContainer(fragment, 1);

                }
            }
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Returning true below consumes the long press, so the short-click listener does not
            // also open the entry.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage("确认删除该文档？").setIcon(R.drawable.alert_dialog_icon).setTitle("删除");

            alertDialog.setCancelable(true);
            alertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatumAdapter adapter = (DatumAdapter) datumList.getAdapter();
                    JSONObject item = (JSONObject) adapter.getItem(position);
                    try {
                        // If the item has no "id", the JSONException is printed and the row stays
                        // in the list.
                        String id = item.getString("id");
                        BpServer server = new BpServer();
                        server.setRequestMethod("POST");
                        server.addPostPair("id", id);
                        // The request carries no handler, and the row is removed locally right
                        // away instead of waiting for the server to answer.
                        server.startDeleteDatum();
                        adapter.deleteItem(position);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.show();
            return true;
        }
    };

    View.OnClickListener onAddClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View popView = inflater.inflate(R.layout.add_datum_pop, null);
            // Width is a fixed 200 pixels; the height wraps the inflated layout.
            PopupWindow pop = new PopupWindow(popView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
            setPopClickListener(popView, pop);

            // 设置允许在外点击消失
            pop.setOutsideTouchable(true);

            // 设置背景
            pop.setBackgroundDrawable(new BitmapDrawable());

            // Centers the popup under the button. For example, a 300-pixel button and the
            // 200-pixel popup give (300 - 200) / 2 = 50. A button narrower than 200 gives a
            // negative offset that shifts the popup left.
            int xpos = (v.getWidth() - pop.getWidth()) / 2;

            pop.showAsDropDown(v, xpos, 0);
        }
    };

    /**
     * Add a new datum.
     */
    AsyncHandler addHandler = new AsyncHandler() {

        @Override
        public void handleSuccessResult(AsyncResult result) {
            JSONObject resultData = result.getResultData();
            String fileName = getFileNameFromJson(resultData);
            // getFileNameFromJson returns null when the response lacks data.file_name, and then no
            // cache file is removed.
            if (fileName != null) {
                ResCacheClearManager.getInstance().deleteFile(fileName);
            }
            ToastUtil.ShowLong(getActivity(), "上传成功！");
            // The list is reloaded so the new upload appears.
            refreshList();
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowLong(getActivity(), "网络异常，上传失败!");
        }
    };

    /**
     * Refresh the datum list.
     */
    AsyncHandler refreshHandler = new AsyncHandler() {

        @Override
        public void handleSuccessResult(AsyncResult result) {
            // A null payload leaves the loading view visible and the list unchanged.
            if (result.getResultData() != null) {
                refreshView.setVisibility(View.GONE);
                // The empty view is attached only after a load succeeds, so it is not shown while
                // the first request is still in flight.
                datumList.setEmptyView(emptyView);
                // Reads the rows from the "list" array and the total from "count" in the response.
                datumAdapter.setData("list", "count", result.getResultData());
                datumAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowShort(getActivity(), result.getResultMessage());
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a fresh adapter on each view creation; onDestroyView releases it.
        View v = inflater.inflate(R.layout.datum_fragment, container, false);
        refreshView = v.findViewById(R.id.list_loading);
        emptyView = v.findViewById(R.id.list_empty);
        addButton = (ImageView) v.findViewById(R.id.datum_add);
        addButton.setOnClickListener(onAddClick);
        datumList = (ListView) v.findViewById(R.id.main_list);
        datumAdapter = new DatumAdapter(getActivity(), R.layout.datum_list_row);
        datumList.setAdapter(datumAdapter);
        datumList.setOnItemClickListener(itemClickListener);
        datumList.setOnItemLongClickListener(itemLongClickListener);
        return v;
    }

    /**
     * Returns true only when the item's "status" equals the ready value. Any other status shows a
     * toast and returns false. A missing status prints the exception and returns false without a
     * toast.
     */
    public boolean isReady(JSONObject item) {
        boolean isReady = false;
        try {
            String status = item.getString(DATUM_STATUS_FIELD);

            if (!DATUM_STATUS_READY.equals(status)) {
                ToastUtil.ShowLong(getActivity(), "服务器未准备好文档，请稍候...");
            } else {
                isReady = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isReady;

    }

    /**
     * Each entry dismisses the popup before acting, so the popup is gone when the picker or
     * browser comes up.
     */
    private void setPopClickListener(View popView, final PopupWindow pop) {
        View camera = popView.findViewById(R.id.from_camera);
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                // chooseType is set before calling choose, so a save during the picker records the
                // pending type.
                chooseType = 100;
                imagePath = chooser.choose(chooseType);

            }
        });

        View album = popView.findViewById(R.id.from_album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                chooseType = 101;
                // The literal 101 matches the chooseType just stored.
                imagePath = chooser.choose(101);

            }
        });
        View other = popView.findViewById(R.id.from_other);
        other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Opens the web page in whichever app handles the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(WEB_CREATE_DATUM_URL);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the return from the detail fragment or an image
        // picker.
        refreshList();
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Restores the pending choice written by onSaveInstanceState.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_path");
            chooseType = savedInstanceState.getInt("choose_type", chooseType);
        }
        // A non-zero chooseType means a picker was in progress before recreation, so the chooser
        // is rebuilt with the saved path and type instead of starting blank.
        if (chooser == null) {
            if (chooseType != 0) {
                reinitializeImageChooser();
            } else {
                chooser = new ImageChooser(this);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", imagePath);
        outState.putInt("choose_type", chooseType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and request codes that ImageChooser does not recognise.
        if (resultCode == Activity.RESULT_OK && ImageChooser.isChooseAction(requestCode)) {
            if (chooser == null) {
                reinitializeImageChooser();
            }
            
            final ResourceImageUploader uploader = new ResourceImageUploader(getActivity());
            String path = chooser.getPathFromResult(requestCode, data);
            // When the chooser yields no path, nothing is uploaded and no toast is shown.
            if (path != null) {
                uploader.startUpload(path, addHandler);
                ToastUtil.ShowShort(getActivity(), "正在上传，请稍候...");
                
            }
        }

    }

    /**
     * Expects a response of the form {"data": {"file_name": ...}}; a missing level prints the
     * exception and returns null.
     */
    private String getFileNameFromJson(JSONObject json) {
        String fileName = null;
        try {
            JSONObject data = json.getJSONObject("data");
            fileName = data.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    private void refreshList() {
        BpServer server = new BpServer(refreshHandler);
        // The result arrives in refreshHandler.
        server.startDatumList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released with its view; the next onCreateView creates a new one.
        datumAdapter.release();
    }

    @Override
    public void onDestroy() {
        if (hasItemClick) {
            Log.i("!!!!Fragment destroy, clear cache!!!!!");
            // The cache is cleared on a background thread so onDestroy does not block the main
            // thread.
            new Thread() {
                @Override
                public void run() {
                    ResCacheClearManager manager = ResCacheClearManager.getInstance();
                    manager.clearOverflowResCache();
                }

            }.start();
        }

        super.onDestroy();
    }

    /**
     * The chooser gets the saved path first, then the saved type.
     */
    private void reinitializeImageChooser() {
        chooser = new ImageChooser(this);
        chooser.reinitializePath(imagePath);
        chooser.reinitializeFromType(chooseType);
    }

}
