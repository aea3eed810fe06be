// Stand-in for PhotoView (not served by Maven): told where a tap landed on the photo, as fractions
// (0..1) of the photo's displayed width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
