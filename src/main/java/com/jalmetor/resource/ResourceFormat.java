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
}
