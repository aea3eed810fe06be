package com.jalmetor.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A list of JSON rows from a server answer ({listKey: [...], countKey: n}) shown with one row
 * layout. A row view keeps the holder of getViewHolder as its tag; images are loaded once an url
 * and kept until release().
 */
public class EfficientBaseAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final List<JSONObject> mList = new ArrayList<JSONObject>();
    private final int resourceId;
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

    public EfficientBaseAdapter(Context context, int resourceId) {
        mContext = context;
        this.resourceId = resourceId;
    }

    /** Replaces the rows with those of the answer. */
    public void setData(String listKey, String countKey, JSONObject data) {
        mList.clear();
        addMoreData(listKey, countKey, data);
    }

    /** Appends the answer's rows (a page after the ones shown). */
    public void addMoreData(String listKey, String countKey, JSONObject data) {
        JSONArray rows = data.optJSONArray(listKey);
        int count = data.optInt(countKey, rows == null ? 0 : rows.length());
        for (int i = 0; rows != null && i < Math.min(count, rows.length()); i++) {
            mList.add(rows.optJSONObject(i));
        }
    }

    public void removeAllItem() {
        mList.clear();
    }

    public void deleteItem(int position) {
        mList.remove(position);
    }

    /** Frees the loaded images. */
    public void release() {
        images.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
            view.setTag(getViewHolder(view));
        }
        return view;
    }

    protected Object getViewHolder(View view) {
        return null;
    }

    /** Sets the text of the row's TextView with the given id, where the row has one. */
    protected static void bindText(View row, int id, CharSequence text) {
        View view = row.findViewById(id);
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setText(text);
        }
    }

    /** Shows the image of url in view, loading it the first time. */
    protected void loadImage(final ImageView view, final String url) {
        Bitmap cached = images.get(url);
        if (cached != null) {
            wanted.put(view, url);
            view.setImageBitmap(cached);
            return;
        }
        wanted.put(view, url);
        new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                images.put(url, result.getBitmap());
                if (url.equals(wanted.get(view))) {
                    view.setImageBitmap(result.getBitmap());
                }
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
            }
        }).loadBitmap(url);
    }
}
