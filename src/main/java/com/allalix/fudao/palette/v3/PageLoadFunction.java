/*
 * Maps each signal from a page's save-completion source to a Flowable that decodes that page's two
 * origin files, so that with concatMap loading runs after any pending save. The Boolean value is
 * ignored.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class PageLoadFunction implements Function<Boolean,Publisher<Pair<Bitmap,Bitmap>>> {
    final PageView pageView;
    final String pathFileName;
    final String bitmapFileName;
    PageLoadFunction(PageView pageView,String pathFileName,String bitmapFileName){
      this.pageView=pageView;
      this.pathFileName=pathFileName;
      this.bitmapFileName=bitmapFileName;
    }

    @Override
    public Publisher<Pair<Bitmap, Bitmap>> apply(Boolean aBoolean) {
        // DROP backpressure discards items emitted while the downstream has no outstanding demand.
        return Flowable.create(new PageFileLoader(this), BackpressureStrategy.DROP);
    }
}
