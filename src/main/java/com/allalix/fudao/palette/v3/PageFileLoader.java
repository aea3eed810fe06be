/*
 * Emits one pair of decoded bitmaps for a page from the cache manager's origin folder: the path
 * layer file first, then the bitmap layer file, and then completes.
 */
package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;
import android.util.Pair;

import com.allalix.fudao.bitmapcache.BitmapDecoder;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;

class PageFileLoader implements FlowableOnSubscribe<Pair<Bitmap,Bitmap>>{
     final PageLoadFunction loadFunction;

     PageFileLoader(PageLoadFunction function){
         loadFunction=function;
     }

    @Override
    public void subscribe(FlowableEmitter<Pair<Bitmap,Bitmap>> o) {
        File pathFile=loadFunction.pageView.cacheManager.originFile(loadFunction.pathFileName);
        File bitmapFile=loadFunction.pageView.cacheManager.originFile(loadFunction.bitmapFileName);
        // The consumer in PageView checks each element of the pair for null before drawing it.
        o.onNext(new Pair<>(BitmapDecoder.decodeFile(pathFile.getAbsolutePath()),BitmapDecoder.decodeFile(bitmapFile.getAbsolutePath())));
        o.onComplete();
    }
}
