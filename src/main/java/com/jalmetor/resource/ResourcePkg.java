/*
 * Holds what ResDetailDialog needs to show one resource: a kind that may be null, a title for the
 * dialog, and a url used to download the file and, when the kind is null, to read its extension.
 */
package com.jalmetor.resource;

/** One resource to show: its kind, title and address. */
public class ResourcePkg {
    private ResourceFormat.ResExt ext;
    private String title;
    private String url;

    public ResourceFormat.ResExt getExt() {
        return ext;
    }

    public void setExt(ResourceFormat.ResExt ext) {
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
