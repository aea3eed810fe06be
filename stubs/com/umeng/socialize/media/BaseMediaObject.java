// Stand-in for Umeng share (not served by Maven): what shared media have in common: a title, a
// description and a thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private String description;
    private UMImage thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Kept with the media; a plain share intent carries no thumbnail. */
    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
