/*
 * Adapter for concatMap in PageView.loadPage: each Boolean that arrives from the pre-loader starts
 * a fresh FileLoader read for the stored file names. The Boolean's value is ignored; its arrival
 * only marks that any pending save of the page has finished.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;
import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class PageLoader implements Function<Boolean, Publisher<Pair<Bitmap, Bitmap>>> {

    final PageView pageView;
    final String pathFileName;
    final String bitmapFileName;

    PageLoader(PageView pageView, String pathFileName, String bitmapFileName) {
        this.pageView = pageView;
        this.pathFileName = pathFileName;
        this.bitmapFileName = bitmapFileName;
    }

    @Override
    public Publisher<Pair<Bitmap, Bitmap>> apply(Boolean aBoolean) {
        return Flowable
                .create(new FileLoader(this), BackpressureStrategy.DROP);
    }

}
