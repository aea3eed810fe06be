package com.jalmetor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.R;

import org.json.JSONObject;

/**
 * Teacher rows: face, name, school and subject; VIP lists show the VIP mark. Rows with actions carry
 * them in their teacher_item_expandable part, which the list opens.
 */
public class TeacherAdapter extends EfficientBaseAdapter {
    private final boolean isVip;

    public TeacherAdapter(Context context, int resourceId, boolean isVip, boolean hasActions) {
        super(context, resourceId);
        this.isVip = isVip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        JSONObject teacher = mList.get(position);
        bindText(row, R.id.teacher_row_name, teacher.optString("realname") + " @" + teacher.optString("username"));
        bindText(row, R.id.teacher_row_info, teacher.optString("school") + " " + teacher.optString("skilled_subject_name")
                + (isVip ? " VIP" : ""));
        if (!teacher.isNull("face")) {
            loadImage((ImageView) row.findViewById(R.id.teacher_row_face), teacher.optString("face"));
        }
        return row;
    }
}
