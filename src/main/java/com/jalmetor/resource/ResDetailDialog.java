/*
 * Shows one ResourcePkg in a dialog, with a content area above a row of extra buttons. The
 * extension comes from the package's kind, or else from the url, and picks the view through
 * ResViewFactory; if no view fits, a text says the resource cannot be shown. Each show downloads
 * or finds the file and loads it into the view. Each dismiss releases the view's resource and
 * removes the view, so the next show builds a fresh one.
 */
package com.jalmetor.resource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog that downloads one resource and shows it (a picture, or a recording to play). */
public class ResDetailDialog extends Dialog {
    private final ResourcePkg pkg;
    /**
     * Computed once, then reused to build a new view on a later show.
     */
    private final String ext;
    /**
     * Null when the extension has no view; replaced after each dismiss.
     */
    private ResourceViewExtend resView;
    private final FrameLayout content;
    private final LinearLayout functions;

    /** Buttons of what can be done with the resource, in a row under it. */
    public void addFunctionButton(View... buttons) {
        for (View button : buttons) {
            functions.addView(button);
        }
    }

    public void addViewToContent(View view) {
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void removeViewFromContent(View view) {
        content.removeView(view);
    }

    public int getWidth() {
        return content.getWidth();
    }

    public int getHeight() {
        return content.getHeight();
    }

    /** The pixels of the area, cut from the content's pixels (its width a row); empty when they miss. */
    public int[] selectBound(Rect area, int[] pixels) {
        int width = content.getWidth();
        // A zero width means the content is not yet laid out, and it would also divide by zero.
        if (width == 0 || !area.intersect(0, 0, width, pixels.length / width)) {
            return new int[0];
        }
        int[] out = new int[area.width() * area.height()];
        for (int row = 0; row < area.height(); row++) {
            System.arraycopy(pixels, (area.top + row) * width + area.left, out, row * area.width(), area.width());
        }
        return out;
    }

    public ResDetailDialog(Context context, ResourcePkg pkg) {
        super(context);
        this.pkg = pkg;
        setTitle(pkg.getTitle());
        // Without a kind, the text after the url's last dot is used, so "a/b.mp3" gives "mp3"; a
        // url with no dot gives the whole url.
        ext = pkg.getExt() != null ? pkg.getExt().ext : pkg.getUrl().substring(pkg.getUrl().lastIndexOf('.') + 1);
        resView = new ResViewFactory(context).get(ext);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        functions = new LinearLayout(context);
        // Zero height with weight 1 gives the content all the height that the button row leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(functions);
        setContentView(root);
        if (resView == null) {
            TextView unknown = new TextView(context);
            unknown.setText("无法显示该资源");
            content.addView(unknown);
        } else {
            content.addView((View) resView);
        }
        // Removing the view is also what show checks to know that a new view is needed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resView != null) {
                    resView.releaseResource();
                    content.removeView((View) resView);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (resView != null) {
            // A dismissed dialog released its view's resource and took the view out: a new one is shown.
            if (((View) resView).getParent() == null) {
                resView = new ResViewFactory(getContext()).get(ext);
                // Index 0 keeps it under any views that callers laid on top.
                content.addView((View) resView, 0);
            }
            new ResCacheLoadManager().load(pkg.getUrl(), new ResCacheLoadManager.OnResLoaderFinishedListener() {
                @Override
                public void onResLoadFinished(String fileName, int code) {
                    // A result that arrives after a dismiss is dropped, so nothing is loaded into
                    // a released view; a failed load shows nothing.
                    if (fileName != null && isShowing()) {
                        resView.loadToViewAndShow(fileName);
                    }
                }
            });
        }
    }
}
