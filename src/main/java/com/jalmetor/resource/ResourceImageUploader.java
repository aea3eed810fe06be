/*
 * Uploads the file at a local path to the "resource/upload" endpoint through BpServer, and the
 * handler gets the result; the context is not used.
 */
package com.jalmetor.resource;

import android.content.Context;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.BpServer;

import java.io.File;

/** Uploads a picture to the user's documents. */
public class ResourceImageUploader {

    public ResourceImageUploader(Context context) {
    }

    public void startUpload(String path, AsyncHandler handler) {
        new BpServer(handler).startUploadFile("resource/upload", new File(path));
    }
}
