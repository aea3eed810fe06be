/*
 * Builds a local file name from a download URL. It first tries a query value of 32 or more
 * characters, then the URL path via FileNameUtil, then the parent generator. A malformed URL is
 * logged and yields null.
 */
package com.allalix.fudao.resource.model;

import android.text.TextUtils;

import com.allalix.fudao.common.download.Downloader;
import com.allalix.fudaoutil.util.FileNameUtil;

import app.log.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Description：从url中提取文件名生成本地文件名
 */

public class UrlFileNameDownloader extends Downloader.DefaultFileNameGenerator {

    @Override
    public String generate(String url) {
        try {
            URL urlObj = new URL(url);
            String[] split = urlObj.getFile().split("=");
            // The file part must contain exactly one '='; a longer value is cut to its first 32
            // characters.
            if (split.length == 2 && split[1].length() >= 32) {
                return split[1].substring(0, 32);
            }
            String urlPath = urlObj.getPath();
            if (!TextUtils.isEmpty(urlPath)) {
                return FileNameUtil.fromUrl(urlPath);
            }
            return super.generate(url);
        } catch (MalformedURLException e) {
            AppLogger.d(e);
            return null;
        }
    }
}
