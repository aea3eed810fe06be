/*
 * Turns each signal from a page's save-completion stream into a new Flowable that loads that
 * page's two layer files, so a load waits for any pending save. The boolean value itself is not
 * read.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;
import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class LoadContentFunction implements Function<Boolean, Publisher<Pair<Bitmap, Bitmap>>> {
    final PageView view;
    final String pathFileName;
    final String bitmapFileName;

    LoadContentFunction(PageView view, String pathFileName, String bitmapFileName) {
        this.view = view;
        this.pathFileName = pathFileName;
        this.bitmapFileName = bitmapFileName;
    }

    @Override
    public Publisher<Pair<Bitmap, Bitmap>> apply(Boolean aBoolean) {
        // With DROP, items emitted while downstream has no demand are discarded; this source emits
        // a single pair.
        return Flowable.create(new LoadBitmapsSource(this), BackpressureStrategy.DROP);
    }
}
