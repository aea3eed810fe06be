/*
 * Pairs a view that receives a resulting path string with an operation side that uploads or
 * deletes pictures.
 */
package com.allalix.fudao.dopractice.tmp;

import com.allalix.base.CommonView;

/**
 * 图片操作合并层
 */

public interface PictureHandleContract {
    interface IPictureHandleView extends CommonView {
        void returnKsUrl(String temPath);
    }

    interface IPictureHandle {
        void uploadPicture(String id);

        void deletePicture(String url);
    }
}
