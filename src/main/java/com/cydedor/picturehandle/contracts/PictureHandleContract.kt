package com.cydedor.picturehandle.contracts

import com.allalix.base.CommonView

/**
 * A picked picture is compressed, then uploaded to the cloud store, whose URL goes back to the view.
 */
interface PictureHandleContract {

    interface IPictureHandleView : CommonView {
        fun returnKsUrl(url: String)
    }

    interface IPictureHandle {
        fun compressFile(path: String)

        fun uploadFileToKsCloud(path: String)
    }
}
