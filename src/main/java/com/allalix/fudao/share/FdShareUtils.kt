/*
 * Lets an activity show a grid of share targets and then send content to the chosen one through
 * the Umeng ShareAction API. showDialog fills a ShareDialog with an FdShareAdapter; a tap stores
 * the platform, reports it through ShareClickCallBack and closes the dialog. The caller then calls
 * setShareData, which stores content, title, image and URL in fields and runs shareTo with the
 * stored platform. shareTo picks a platform-specific fill method, which turns those fields into
 * text plus a UMWeb or UMImage, then attaches the ShareListener and calls share().
 */
package com.allalix.fudao.share

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.allalix.fudao.api.R
import java.io.File

class FdShareUtils(private val activity: Activity) {

    /**
     * Kept so that a repeat showDialog call can dismiss the previous dialog before building a new
     * one.
     */
    private var dialog: ShareDialog? = null
    /**
     * Set only by a dialog item tap and read by setShareData, so a selection has to come before
     * the data.
     */
    private var platform: SHARE_MEDIA? = null
    private var content: String? = null
    private var title: String? = null
    private var subtitle: String? = null
    /**
     * May be a File, String, Int resource id, Bitmap, ByteArray or any other object; buildImage
     * turns it into a UMImage and falls back to its toString.
     */
    private var image: Any? = null
    private var targetUrl: String? = null
    /**
     * Created once per instance and attached to every ShareAction that reaches the share step.
     */
    private var shareListener: ShareListener? = ShareListener(activity)

    interface ShareClickCallBack {
        fun onPlatformSelected(media: SHARE_MEDIA?)
    }

    /**
     * Offers WEIXIN, WEIXIN_CIRCLE, QQ and QZONE, in that order.
     */
    fun showDialog(callback: ShareClickCallBack) {
        val platforms = defaultPlatforms()
        showDialog(callback, platforms)
    }

    fun showDialog(callback: ShareClickCallBack,
                   medias: List<SHARE_MEDIA>) {
        showDialog(callback, medias, null)

    }

    /**
     * The listener goes to the dialog builder. The callback may be null, and a tap then still
     * records the platform and closes the dialog.
     */
    fun showDialog(callback: ShareClickCallBack?,
                   medias: List<SHARE_MEDIA>,
                   listener: DialogInterface.OnClickListener?) {
        val dialog = this.dialog
        if (dialog != null && dialog.isShowing){
            dialog.dismiss()
        }
        val builder = ShareDialog.Builder(activity)
        val shareAdapter = FdShareAdapter()
        shareAdapter.setNewData(medias)
        builder.setCancelable(true)
        builder.setOnClickListener(listener)
        builder.setAdapter(shareAdapter)
        // The handler reads this.dialog when the tap happens, which is the dialog assigned just
        // below, because taps can only come after show.
        shareAdapter.setOnItemClickListener { adapter, view, position ->
            platform = shareAdapter.getItem(position)
            callback?.onPlatformSelected(platform)
            this.dialog!!.dismiss()
        }
        this.dialog = builder.build()
        this.dialog!!.show()
    }

    /**
     * Stores the fields and shares at once to whichever platform the last dialog tap stored;
     * subtitle is not set here.
     */
    fun setShareData(content: String,
                     title: String,
                     image: Any?,
                     targetUrl: String) {
        this.content = content
        this.title = title
        this.image = image
        this.targetUrl = targetUrl
        shareTo(platform)
    }

    private fun defaultPlatforms(): ArrayList<SHARE_MEDIA> {
        val medias = ArrayList<SHARE_MEDIA>()
        medias.add(SHARE_MEDIA.WEIXIN)
        medias.add(SHARE_MEDIA.WEIXIN_CIRCLE)
        medias.add(SHARE_MEDIA.QQ)
        medias.add(SHARE_MEDIA.QZONE)
        return medias
    }

    /**
     * Each known platform gets setPlatform plus its own fill method; the listener is then attached
     * and share() runs once at the end.
     */
    private fun shareTo(media: SHARE_MEDIA?) {
        val shareAction = ShareAction(activity)
        when (media) {
            SHARE_MEDIA.WEIXIN -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                fillWeixin(shareAction)
            }
            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                fillWeixinCircle(shareAction)
            }
            SHARE_MEDIA.QQ -> {
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                fillQq(shareAction)
            }
            SHARE_MEDIA.QZONE -> {
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                fillQzone(shareAction)
            }
            // SINA is not in the default list but can be picked when a caller passes its own list;
            // if the weibo package is missing, a toast shows and the method returns before
            // share().
            SHARE_MEDIA.SINA -> {
                //判断是否已安装微博app
                if (!isAppInstalled(activity, "com.sina.weibo")) {
                    Toast.makeText(activity, "请安装微博客户端后再尝试分享", Toast.LENGTH_SHORT).show()
                    return
                }
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                fillSinaWeibo(shareAction)
            }
            else -> {
            }
        }
        if (shareListener != null) {
            shareAction.setCallback(shareListener)
        }
        shareAction.share()
    }

    /**
     * With a URL the share is a web card whose title, thumbnail and description come from the
     * fields, and the logo drawable is the thumbnail when no image is set. Without a URL only an
     * image share is built, and nothing is attached if image is null as well.
     */
    private fun fillQzone(action: ShareAction) {
        if (!TextUtils.isEmpty(content)) {
            action.withText(content)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            val web = UMWeb(targetUrl)
            if (!TextUtils.isEmpty(title)) {
                web.title = title// 标题
            }
            if (image != null)
                web.setThumb(buildImage())// 缩略图
            else
                web.setThumb(UMImage(activity, R.drawable.logo))
            if (!TextUtils.isEmpty(content)) {
                web.description = content// 描述
            }
            action.withMedia(web)
        } else {
            // The local val shadows the field, so from here image is the built UMImage.
            if (image != null) {
                val image = this.buildImage()
                if (!TextUtils.isEmpty(title)) {
                    image.title = title
                }
                image.setThumb(UMImage(activity, R.drawable.logo))
                action.withMedia(image)
            }
        }
    }

    /**
     * Same steps as the QZONE path, except that the image-only branch does not copy the title.
     */
    private fun fillQq(action: ShareAction) {
        if (!TextUtils.isEmpty(content)) {
            action.withText(content)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            val web = UMWeb(targetUrl)
            if (!TextUtils.isEmpty(title)) {
                web.title = title// 标题
            }
            if (image != null)
                web.setThumb(buildImage())// 缩略图
            else
                web.setThumb(UMImage(activity, R.drawable.logo))
            if (!TextUtils.isEmpty(content)) {
                web.description = content// 描述
            }
            action.withMedia(web)
        } else {
            if (image != null) {
                val image = this.buildImage()
                image.setThumb(UMImage(activity, R.drawable.logo))
                action.withMedia(image)
            }
        }
    }

    /**
     * The web branch matches QQ; in the image-only branch the thumbnail is the built image itself
     * rather than the logo.
     */
    private fun fillWeixin(action: ShareAction) {
        if (!TextUtils.isEmpty(content)) {
            action.withText(content)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            val web = UMWeb(targetUrl)
            if (!TextUtils.isEmpty(title)) {
                web.title = title// 标题
            }
            if (image != null)
                web.setThumb(buildImage())// 缩略图
            else
                web.setThumb(UMImage(activity, R.drawable.logo))
            if (!TextUtils.isEmpty(content)) {
                web.description = content// 描述
            }
            action.withMedia(web)
        } else {
            if (image != null) {
                val image = this.buildImage()
                if (!TextUtils.isEmpty(title)) {
                    image.title = title
                }
                image.setThumb(image)
                action.withMedia(image)
            }
        }
    }

    /**
     * Same steps as fillWeixin.
     */
    private fun fillWeixinCircle(action: ShareAction) {
        if (!TextUtils.isEmpty(content)) {
            action.withText(content)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            val web = UMWeb(targetUrl)
            if (!TextUtils.isEmpty(title)) {
                web.title = title// 标题
            }
            if (image != null)
                web.setThumb(buildImage())
            else
                web.setThumb(UMImage(activity, R.drawable.logo))
            if (!TextUtils.isEmpty(content)) {
                web.description = content// 描述
            }
            action.withMedia(web)
        } else {
            if (image != null) {
                val image = this.buildImage()
                if (!TextUtils.isEmpty(title)) {
                    image.title = title
                }
                image.setThumb(image)
                action.withMedia(image)
            }
        }
    }

    /**
     * Builds one text from content, subtitle, a fixed suffix and the URL, skipping empty parts.
     * For example, content "Hi", a null subtitle and URL "u" give "Hi" + suffix + "u".
     */
    private fun fillSinaWeibo(action: ShareAction) {
        var text = ""
        if (!TextUtils.isEmpty(content)) {
            text += content
        }
        if (!TextUtils.isEmpty(subtitle)) {
            text += subtitle
        }
        text += "@好分数。"
        if (!TextUtils.isEmpty(targetUrl)) {
            text += targetUrl
        }

        // The suffix is always appended, so this check and the one before the description always
        // pass.
        if (!TextUtils.isEmpty(text)) {
            action.withText(text)
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            val web = UMWeb(targetUrl)
            if (!TextUtils.isEmpty(title)) {
                web.title = title// 标题
            }
            web.setThumb(UMImage(activity, R.drawable.logo))
            if (!TextUtils.isEmpty(text)) {
                web.description = text// 描述
            }
            action.withMedia(web)
        }
        // Unlike on the other platforms, the image is attached even when a web card was already
        // attached.
        if (image != null) {
            val image = this.buildImage()
            if (!TextUtils.isEmpty(title)) {
                image.title = title
            }
            image.setThumb(UMImage(activity, R.drawable.logo))
            action.withMedia(image)
        }
    }

    private fun buildImage(): UMImage {
        // Must only run with a non-null image, which every caller checks first.
        return when (image) {
            is File//指定为本地文件图片
            -> UMImage(activity, image as File)
            is String//指定为网络图片
            -> UMImage(activity, image as String)
            is Int//指定为资源Id图片
            -> UMImage(activity, image as Int)
            is Bitmap//指定为bitmap图片
            -> UMImage(activity, image as Bitmap)
            is ByteArray//指定为字节资源图片
            -> UMImage(activity, image as ByteArray)
            else -> UMImage(activity, image!!.toString())
        }
    }

    /**
     * Returns false for a null or empty name and when the package manager throws
     * NameNotFoundException, and true otherwise.
     */
    private fun isAppInstalled(context: Context, packagename: String?): Boolean {
        var applicationInfo: ApplicationInfo?
        if (packagename == null || "" == packagename)
            return false
        try {
            applicationInfo = context.packageManager.getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
            applicationInfo = null
        }

        return applicationInfo != null
    }
}
