/*
 * Converts values between a local and a remote form, each direction taking a scale factor.
 */
package com.allalix.fudao.v4.classroom.codec;

/**
 * 协议转换
 */
public interface DataAdapter<Local, Remote> {
    Remote toRemote(Local local, float scale);

    Local toLocal(Remote remote, float scale);
}
