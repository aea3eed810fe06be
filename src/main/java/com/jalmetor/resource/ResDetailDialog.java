package com.jalmetor.resource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** A dialog that downloads one resource and shows it (a picture, or a recording to play). */
public class ResDetailDialog extends Dialog {
    private final ResourcePkg pkg;
    private ResourceViewExtend resView;

    public ResDetailDialog(Context context, ResourcePkg pkg) {
        super(context);
        this.pkg = pkg;
        setTitle(pkg.getTitle());
        String ext = pkg.getExt() != null ? pkg.getExt().ext : pkg.getUrl().substring(pkg.getUrl().lastIndexOf('.') + 1);
        resView = new ResViewFactory(context).get(ext);
        if (resView == null) {
            TextView unknown = new TextView(context);
            unknown.setText("无法显示该资源");
            setContentView(unknown);
        } else {
            setContentView((View) resView);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resView != null) {
                    resView.releaseResource();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (resView != null) {
            new ResCacheLoadManager().load(pkg.getUrl(), new ResCacheLoadManager.OnResLoaderFinishedListener() {
                @Override
                public void onResLoadFinished(String fileName, int code) {
                    if (fileName != null && isShowing()) {
                        resView.loadToViewAndShow(fileName);
                    }
                }
            });
        }
    }
}
