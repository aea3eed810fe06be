/*
 * Describes a serializable preview source that gives a title, an original-picture flag, a PDF
 * check, and loads its image count and each image Uri as Flowables.
 */
package com.allalix.hfs.fudao.widget.preview.previewpager1;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Flowable;

import java.io.Serializable;

public interface PreviewModel extends Serializable {

    String getTitle();

    /**
     * @return 是否可以原图模式
     */
    boolean getUseOriginPicture();

    void setUseOriginPicture(boolean useOriginPicture);

    Flowable<Integer> loadImageCount(Context context);
    Flowable<Uri> loadImageUriAt(int index, Context context);

    boolean isPdf();

  final class PreviewModelHelper {

        /**
         * Returns false for any model, whatever its getUseOriginPicture value.
         */
        public static boolean allowsOriginPicture(PreviewModel previewModel) {
            return false;
        }

    }

}
