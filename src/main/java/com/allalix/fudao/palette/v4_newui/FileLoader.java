/*
 * Reads one page's saved path and bitmap files from the cache origin directory on the subscribing
 * thread. It decodes both and emits them as a single (path, bitmap) pair before completing, and
 * PageView draws each non-null half and returns it to the pool.
 */
package com.allalix.fudao.palette.v4_newui;

import android.graphics.Bitmap;
import android.util.Pair;

import com.allalix.fudao.bitmapcache.BitmapDecoder;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

class FileLoader implements FlowableOnSubscribe<Pair<Bitmap, Bitmap>> {
    final PageLoader loader;

    FileLoader(PageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void subscribe(final FlowableEmitter<Pair<Bitmap, Bitmap>> e) {
        File pathFile = loader.pageView.cacheManager.originFile(loader.pathFileName);
        File bitmapFile = loader.pageView.cacheManager.originFile(loader.bitmapFileName);
        Bitmap path = BitmapDecoder.decodeFile(pathFile.getAbsolutePath());
        Bitmap bitmap = BitmapDecoder.decodeFile(bitmapFile.getAbsolutePath());
        e.onNext(new Pair<>(path, bitmap));
        e.onComplete();
    }
}
