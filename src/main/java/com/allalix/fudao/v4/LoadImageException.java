/*
 * Final ClassroomException for image loading failures, keeping message and cause.
 */
package com.allalix.fudao.v4;

public final class LoadImageException extends ClassroomException {
    public LoadImageException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
