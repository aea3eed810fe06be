package com.jalmetor.core;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image for a fragment, from the camera (type 100) or the album (type 101); the type is
 * the request code, and getPathFromResult gives the picked image as a file.
 */
public class ImageChooser {
    public static final int FROM_CAMERA = 100;
    public static final int FROM_ALBUM = 101;

    private final Fragment fragment;
    private String imagePath;
    private int fromType;

    public ImageChooser(Fragment fragment) {
        this.fragment = fragment;
    }

    public static boolean isChooseAction(int requestCode) {
        return requestCode == FROM_CAMERA || requestCode == FROM_ALBUM;
    }

    /** Starts the camera or the album; returns where a camera picture will be. */
    public String choose(int type) {
        fromType = type;
        imagePath = new File(FileCacheUtil.getCacheDir("res"), System.currentTimeMillis() + ".jpg").getPath();
        Intent intent;
        if (type == FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
        return imagePath;
    }

    /** The picked image's file; an album picture is copied to the client's files first. */
    public String getPathFromResult(int requestCode, Intent data) {
        if (requestCode == FROM_CAMERA) {
            return imagePath;
        }
        if (data == null || data.getData() == null) {
            return null;
        }
        try {
            InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(imagePath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return imagePath;
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    public int getFromType() {
        return fromType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void reinitializePath(String path) {
        imagePath = path;
    }

    public void reinitializeFromType(int type) {
        fromType = type;
    }
}
