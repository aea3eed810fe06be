/*
 * Shows one document resource. The arguments hold its URL, file extension and id; ResViewFactory
 * picks a view for the extension, and ResCacheLoadManager fetches the file and passes back a local
 * file name for that view to show. The stored file name also enables the full-screen button. A
 * share button that posts the resource id to Dravotec.globalGroupId appears only when that id is
 * non-empty, and onDestroy cancels a load that has not finished and releases the view.
 */
package com.vellevia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.vellevia.R;
import com.jalmetor.Dravotec;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;
import com.jalmetor.resource.ResCacheLoadManager;
import com.jalmetor.resource.ResFullScreenActivity;
import com.jalmetor.resource.ResViewFactory;
import com.jalmetor.resource.ResourceViewExtend;
import com.jalmetor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DatumDetailFragment extends BaseFragment {

    private static final String KEY_URL = "url";
    private static final String KEY_FILE_EXT = "file_ext";
    private static final String KEY_RID = "res_id";
    private String datumUrl;
    private String datumType;
    private String datumId;
    /**
     * Null until the load returns a file; it guards the full-screen button and also tells
     * onDestroy that the load has finished.
     */
    private String resFileName = null;

    /**
     * Copies "url", "file_ext" and the JSON "id" in that order. A missing key throws, and the keys
     * after it are never stored: with no "file_ext", only the URL is set and the type and id read
     * back as null.
     */
    public static DatumDetailFragment getNewInstance(JSONObject json) {
        DatumDetailFragment datumDetail = new DatumDetailFragment();
        Bundle bundle = new Bundle();
        try {
            bundle.putString(KEY_URL, json.getString(KEY_URL));
            bundle.putString(KEY_FILE_EXT, json.getString(KEY_FILE_EXT));
            bundle.putString(KEY_RID, json.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        datumDetail.setArguments(bundle);
        return datumDetail;
    }

    private ResourceViewExtend resView;
    private ResCacheLoadManager cache;

    private void clearRes() {
        if (resView != null)
            resView.releaseResource();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        datumUrl = bundle.getString(KEY_URL);
        datumType = bundle.getString(KEY_FILE_EXT);
        datumId = bundle.getString(KEY_RID);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.datum_detail, container, false);
        // 全屏按钮的实现
        ImageButton fullButton = (ImageButton) view
                .findViewById(R.id.datum_full_screen);
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the file has loaded, the button does nothing.
                if (resFileName == null)
                    return;
                Intent intent = new Intent(v.getContext(), ResFullScreenActivity.class);
                intent.putExtra("type", datumType);
                intent.putExtra("file_name", resFileName);
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(Dravotec.globalGroupId)) {
            ImageButton shareButton = (ImageButton) view.findViewById(R.id.datum_share_group);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageBp mbp = new MessageBp(new AsyncHandler() {
                        @Override
                        public void handleSuccessResult(AsyncResult result) {
                            ToastUtil.ShowShort(getActivity(), "文档成功分享到我的群");
                        }

                        @Override
                        public void handleFailureResult(AsyncResult result) {
                            ToastUtil.ShowShort(getActivity(), "文档分享失败：" + result.getResultMessage());
                        }
                    });
                    // Adds this resource id to the group; the result is shown as a toast.
                    mbp.groupAddRes(Dravotec.globalGroupId, datumId);
                }
            });
        }
        // 加载文档
        resView = new ResViewFactory(getActivity()).get(datumType);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.datum_container);
        // If the factory has no view for this extension, nothing is added, and the load callback
        // then reports only the code.
        if (resView != null)
            viewGroup.addView((View) resView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        cache = new ResCacheLoadManager();
        cache.load(datumUrl, new ResCacheLoadManager.OnResLoaderFinishedListener() {
            @Override
            public void onResLoadFinished(String fileName, int code) {
                // Showing the file needs both a view and a file name; otherwise only codes 1 and 2
                // produce a message, and any other code is silent.
                if (resView != null && fileName != null) {
                    resFileName = fileName;
                    resView.loadToViewAndShow(fileName);
                } else {
                    // 1: 加载失败, 2: 取消加载
                    if (code == 1) {
                        ToastUtil.ShowLong(getActivity(),
                                "加载失败，您可能没插SD卡，或储存空间不足");
                    } else if (code == 2) {
                        ToastUtil.ShowLong(getActivity(), "取消加载");
                    }
                }
                // Runs in every outcome, success or failure.
                loadComplete();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // 执行取消加载操作
        if (resFileName == null && cache != null)
            cache.terminationLoad();
        // Releases the resource view if one was created.
        clearRes();
        super.onDestroy();
    }
}
