/*
 * Shows a titled dialog holding a list that the phrase adapter fills once, at construction, from
 * CommPhraseManager's covers. Clicks are handled only through a listener given later via
 * setListItemClickListener, which sets it on that same list.
 */
package com.jalmetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmetor.common_phrase.CommPhraseManager;
import com.jalmetor.common_phrase.CommonPhraseAdapter;

/** The teacher's common phrases as pictures; an item is the phrase's cover file. */
public class CommonStatementListDialog extends Dialog {
    private final ListView list;

    public CommonStatementListDialog(Context context) {
        super(context);
        setTitle("常用语");
        CommonPhraseAdapter adapter = new CommonPhraseAdapter(context, true);
        adapter.setDatas(CommPhraseManager.getPhraseCovers());
        list = new ListView(context);
        list.setAdapter(adapter);
        setContentView(list);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
