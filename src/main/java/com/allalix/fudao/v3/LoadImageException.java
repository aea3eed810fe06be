/*
 * Classroom exception for image loads that keeps the message and the underlying cause.
 */
package com.allalix.fudao.v3;

public final class LoadImageException extends ClassroomException {
    public LoadImageException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
