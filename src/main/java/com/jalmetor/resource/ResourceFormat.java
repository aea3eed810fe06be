package com.jalmetor.resource;

/** The file kinds of teaching resources, by extension. */
public class ResourceFormat {

    public enum ResExt {
        FileExtPNG("png"), FileExtAmr("amr");

        public final String ext;

        ResExt(String ext) {
            this.ext = ext;
        }
    }

    /** The kind of an extension ("png", "amr"), or null for one not known. */
    public static ResExt getResExt(String ext) {
        for (ResExt resExt : ResExt.values()) {
            if (resExt.ext.equalsIgnoreCase(ext)) {
                return resExt;
            }
        }
        return null;
    }

    public static boolean isImageRes(ResExt ext) {
        return ext == ResExt.FileExtPNG;
    }
}
