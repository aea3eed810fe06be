// Stand-in for Umeng share (not served by Maven): hands a share to the platform's app through the
// system's ACTION_SEND intent: the text, then the title, description and URL of a shared link or the
// URL of a shared image. The listener hears onStart when the intent is handed over and onError when
// the platform's app is not installed; the system reports no outcome after that.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder();
        append(body, text);
        if (media != null) {
            append(body, media.getTitle());
            append(body, media.getDescription());
            append(body, media instanceof UMWeb ? ((UMWeb) media).getUrl() : ((UMImage) media).getUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (media != null && media.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
        }
        if (platform != null) {
            intent.setPackage(platform.getPackageName());
        }
        try {
            if (platform != null && intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException("No app of " + platform + " is installed");
            }
            if (listener != null) {
                listener.onStart(platform);
            }
            activity.startActivity(platform != null ? intent : Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }

    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(part);
        }
    }
}
