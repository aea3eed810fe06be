/*
 * Maps file extensions to a fixed set of resource formats and tells document extensions from image
 * extensions. getExtIndex turns an extension into an enum index and parseExt uses that index
 * directly on ResExt.values(), which works because the indices 0 to 11 follow declaration order;
 * the two format checks compare raw strings on their own.
 */
package com.allalix.fudao.api.resource;

import com.allalix.fudao.api.ResourceTypeIds;

import java.util.Locale;

public class ResourceFormat {

    /**
     * Each constant pairs its index with a ResourceTypeIds id and its extension text; doc and docx
     * share one id, as do mp3, aac and amr.
     */
    public enum ResExt {
        FileExtPDF(0, ResourceTypeIds.pdf, "pdf"),
        FileExtMP3(1, ResourceTypeIds.audio, "mp3"),
        FileExtJPG(2, ResourceTypeIds.jpg, "jpg"),
        FileExtGIF(3, ResourceTypeIds.gif, "gif"),
        FileExtPNG(4, ResourceTypeIds.png, "png"),
        FileExtBMP(5, ResourceTypeIds.bmp, "bmp"),
        FileExtExcel(6, ResourceTypeIds.excel, "xls"),
        FileExtPPT(7, ResourceTypeIds.ppt, "ppt"),
        FileExtDoc(8, ResourceTypeIds.doc, "doc"),
        FileExtDocx(9, ResourceTypeIds.doc, "docx"),
        FileExtAac(10, ResourceTypeIds.audio, "aac"),
        FileExtAmr(11, ResourceTypeIds.audio, "amr");

        private int index;
        private int id;
        private String type;

        ResExt(int index, int id, String type) {
            this.index = index;
            this.id = id;
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public int getId() {
            return id;
        }

        public String getStringType() {
            return type;
        }
    }

    /**
     * Example: "JPEG" lowercases to "jpeg", maps to index 2 and returns FileExtJPG.
     */
    public static ResExt parseExt(String ext) {
        return ResExt.values()[getExtIndex(ext)];
    }

    public static int getExtIndex(String ext) {
        // Locale.ENGLISH keeps lowercasing independent of the device locale; a null ext throws
        // NullPointerException here.
        String fileExt = ext.toLowerCase(Locale.ENGLISH);
        switch (fileExt) {
            case "pdf":
                return ResExt.FileExtPDF.getIndex();
            case "bmp":
                return ResExt.FileExtBMP.getIndex();
            case "gif":
                return ResExt.FileExtGIF.getIndex();
            case "jpg":
            case "jpeg":
                return ResExt.FileExtJPG.getIndex();
            case "png":
                return ResExt.FileExtPNG.getIndex();
            case "ppt":
                return ResExt.FileExtPPT.getIndex();
            case "doc":
                return ResExt.FileExtDoc.getIndex();
            case "docx":
                return ResExt.FileExtDocx.getIndex();
            case "xls":
                return ResExt.FileExtExcel.getIndex();
            case "aac":
                return ResExt.FileExtAac.getIndex();
            case "amr":
                return ResExt.FileExtAmr.getIndex();
            case "mp3":
                return ResExt.FileExtMP3.getIndex();
            // Unlisted extensions fall back to JPG, e.g. "txt" yields 2.
            default:
                return ResExt.FileExtJPG.getIndex();
        }
    }

    //文档类型
    public static boolean isDocumentFormat(String fileExt) {
        // Case-sensitive, unlike getExtIndex: "PDF" returns false.
        if (fileExt.equals("pdf") || fileExt.equals("ppt") || fileExt.equals("doc") || fileExt
                .equals("docx") || fileExt.equals
                ("xls")) {
            return true;
        } else {
            return false;
        }
    }

    //图片类型
    public static boolean isImageFormat(String fileExt) {
        // Also case-sensitive; accepts "jpeg" besides the four enum image extensions.
        if (fileExt.equals("jpeg") || fileExt.equals("jpg") || fileExt.equals("png") || fileExt
                .equals("bmp") || fileExt.equals("gif")) {
            return true;
        } else {
            return false;
        }
    }
}
