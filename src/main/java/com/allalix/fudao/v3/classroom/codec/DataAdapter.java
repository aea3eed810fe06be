package com.allalix.fudao.v3.classroom.codec;

/**
 * 本地数据 (Local) 和远端数据 (Remote) 之间的互转
 */

public interface DataAdapter<Local, Remote> {
    Remote toRemote(Local local, float scale);

    Local toLocal(Remote remote, float scale);
}
