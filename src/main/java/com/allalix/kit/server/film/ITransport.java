/*
 * Sink that accepts a non-null string of data to send.
 */
package com.allalix.kit.server.film;

import android.support.annotation.NonNull;

/**
 * 数据传输器
 *
 */
public interface ITransport {

    void send(@NonNull String data);
}
