package com.allalix.commonlog.upload.decode;

import java.io.File;

/**
 * Reads a finished log file back into what its uploader sends; null when the file is not valid.
 */
public interface Decoder {
    LogData decode(File file);
}
