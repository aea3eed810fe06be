/*
 * Declares an empty interface with no methods for implementers to satisfy.
 */
package com.allalix.hfs.fudao.extensions.common;

public interface UploadListener {
}
