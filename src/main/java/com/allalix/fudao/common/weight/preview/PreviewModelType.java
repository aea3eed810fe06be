/*
 * Names three preview source kinds: a PDF, an image URL or an image file.
 */
package com.allalix.fudao.common.weight.preview;

public enum PreviewModelType {
    PDF,
    IMAGE_URL,
    IMAGE_FILE,
}
