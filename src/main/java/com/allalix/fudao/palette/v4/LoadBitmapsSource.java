/*
 * Reads a page's saved path layer and content layer from the cache's origin directory and emits
 * them together as one pair, then completes. It runs on whatever scheduler the subscriber picks.
 */
package com.allalix.fudao.palette.v4;

import android.graphics.Bitmap;
import android.util.Pair;

import com.allalix.fudao.bitmapcache.BitmapDecoder;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

class LoadBitmapsSource implements FlowableOnSubscribe<Pair<Bitmap, Bitmap>> {
    final LoadContentFunction function;

    LoadBitmapsSource(LoadContentFunction function) {
        this.function = function;
    }
    // 从本地文件加载笔迹层图片和内容层图片
    @Override
    public void subscribe(FlowableEmitter<Pair<Bitmap, Bitmap>> emitter) {
        File pathFile = function.view.cacheManager.getOriginFile(function.pathFileName);
        File contentFile = function.view.cacheManager.getOriginFile(function.bitmapFileName);
        // The pair holds the path layer first and the content layer second; PageView's consumer
        // checks each side for null before drawing it.
        emitter.onNext(new Pair<>(BitmapDecoder.decodeFile(pathFile.getAbsolutePath()),
                BitmapDecoder.decodeFile(contentFile.getAbsolutePath())));
        emitter.onComplete();
    }
}
