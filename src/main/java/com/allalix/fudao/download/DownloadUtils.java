/*
 * Declares an empty final utility class with no members.
 */
package com.allalix.fudao.download;

public final class DownloadUtils {
}
