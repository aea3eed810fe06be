/*
 * Fills the screen with the view ResViewFactory gives for the "type" extra and loads the
 * "file_name" file into it on creation. An unknown type shows a text instead. The view's resource
 * is released when the activity is destroyed.
 */
package com.jalmetor.resource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Shows one downloaded resource file (extras "type" and "file_name") on the whole screen. */
public class ResFullScreenActivity extends Activity {
    private ResourceViewExtend resView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resView = new ResViewFactory(this).get(getIntent().getStringExtra("type"));
        if (resView == null) {
            TextView unknown = new TextView(this);
            unknown.setText("无法显示该文档");
            setContentView(unknown);
            return;
        }
        setContentView((View) resView);
        resView.loadToViewAndShow(getIntent().getStringExtra("file_name"));
    }

    @Override
    protected void onDestroy() {
        if (resView != null) {
            // resView is null when the type had no view.
            resView.releaseResource();
        }
        super.onDestroy();
    }
}
