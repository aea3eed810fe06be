// Stand-in for Umeng share (not served by Maven): an image to share, from a URL, a file, a resource,
// a bitmap or bytes. Only a URL can travel in a plain share intent; the others stay in the app.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.url = null;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
    }

    public UMImage(Context context, byte[] bytes) {
        this.url = null;
    }

    /** The image's URL when it came from one, else null. */
    public String getUrl() {
        return url;
    }
}
