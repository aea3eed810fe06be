package com.allalix.fudao.common.weight.preview;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Flowable;

import java.io.Serializable;

/**
 * Implementations are Serializable, so every field they keep must be serializable too.
 */
public interface PreviewModel extends Serializable {

    /**
     * The position passed to loadImageUriAt is expected to lie below this count.
     */
    Flowable<Integer> loadImageCount(Context context);

    Flowable<Uri> loadImageUriAt(int position, Context context);

    PreviewModelType getModelType();

    String getTitle();

    void setUseOriginPicture(boolean use);

    boolean getUseOriginPicture();
}
