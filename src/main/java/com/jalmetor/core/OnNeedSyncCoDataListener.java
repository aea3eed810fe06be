package com.jalmetor.core;

import com.jalmetor.NetLib.AbstractSendable;

/** Told when the board has made something the peer must get, or a package line to draw here. */
public interface OnNeedSyncCoDataListener {
    void onNeedSendToRemote(AbstractSendable data);

    void onNeedSendToLocal(String packContent);
}
