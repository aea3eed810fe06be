package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.SyncCoData;
import com.jalmetor.fudao.FudaoActivity;

/** The peer put an image on the board: handled as a dock view's content is, under the image package's type. */
public class SyncImageProcessor extends SyncDataProcessor {

    public SyncImageProcessor(FudaoActivity.SyncDataRunnable runnable, float xScale) {
        super(runnable, xScale);
    }

    @Override
    public String getProcessorType() {
        return SyncCoData.TYPE_IMAGE;
    }
}
