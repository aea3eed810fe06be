/*
 * Models a multi-page knowledge courseware whose pages are content items found by page index
 * through the entity's links and sub-links. One shared ResourcePkg holds the current page: getPkg,
 * called directly or from the picker in showDialog, rewrites its page part, and uploadAsBitmap
 * reads that page back. Question stem and analysis items are loaded as a bitmap before upload;
 * other items are uploaded first and their bitmap is loaded from the returned URL.
 */
package com.allalix.fudao.resource.classroom.data

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.FragmentManager
import android.widget.Toast
import com.allalix.fudao.resource.classroom.base.BaseCourseware
import com.allalix.fudao.resource.courseware.CoursewareDialogFragment
import com.allalix.fudao.resource.upload.PictureUploader
import com.allalix.hfs.fudao.datasource.channel.api.entities.CoursewareType
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.SimpleResourcePkg
import com.allalix.hfs.fudao.datasource.channel.api.entities.UploadResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import io.reactivex.Flowable

class KnowledgeCourseware(private val pkg:ResourcePkg,
                          private val entity:CoursewareInfoV3) : BaseCourseware<CoursewareInfoV3>{


    companion object {
        /**
         * Scans links in order for one whose range holds index; a link with sub-links is searched
         * through its matching sub-links instead. The return inside forEach leaves the whole
         * function at the first content whose own index equals index. If none is found, the last
         * matching link or sub-link name comes back with null content, or an empty name if nothing
         * matched. Example: index 5 in a link 0..9 with sub-links A 0..4 and B 5..9 yields B's
         * name and B's item 5.
         */
        private fun  findLinkContent(index: Int,entity: CoursewareInfoV3):Pair<String,Content?>{
            var name = ""
            entity.links.forEach {
                //range包含index
                if (it.range.contains(index)) {
                    if (it.subLinks.isNotEmpty()) {
                        //展开带有subLinks的link
                        it.subLinks.forEach {
                            //sub link range里包含index
                            if (it.range.contains(index)) {
                                name = it.name
                                it.contents.firstOrNull { it.index == index }?.let {
                                    return Pair(name,it)
                                }
                            }
                        }
                    } else {
                        name = it.name
                        it.contents.firstOrNull { it.index == index }?.let {
                            return  Pair(name,it)
                        }
                        //range 里包含index
                    }
                }

            }
            return Pair(name,null)
        }


        private fun buildPkg(index: Int, entity: CoursewareInfoV3):ResourcePkg{
            val sPkg = SimpleResourcePkg(index,"")
            findLinkContent(index,entity).second?.let {
                sPkg.extInfo = it
            }
            // Page count is the last index plus one: an entity range of 0..11 gives a total of 12.
            val pkg = ResourcePkg(entity.id, entity.range.last + 1, entity.name, 2, CoursewareType.KNOWLEDGE,sPkg)
            return pkg
        }
        fun create(index: Int, coursewareInfo: CoursewareInfoV3):KnowledgeCourseware{
            return KnowledgeCourseware(buildPkg(index,coursewareInfo),coursewareInfo)
        }

    }

    var enabled = true

    /**
     * The detail page shows the "全部" link, where a page index is a position in link 0's contents.
     */
    var allSelected = false

    fun isSingleLinkMode(): Boolean = allSelected
    private val coursewareId = currentPkg.id
    private val coursewareTitle = currentPkg.title
    private val fromType = currentPkg.fromType

    override val currentPkg: ResourcePkg
        get() = pkg

    override fun getPkg(index: Int): ResourcePkg {
        //todo IndexOutBound
        val pkg = currentPkg
        val past = pkg.total
        // Out-of-range pages fall back to the first: with total 12, both 12 and -1 become 0.
        val sIndex = if (index in 0..past -1) index else 0
        val sPkg = SimpleResourcePkg(sIndex,"")
        findLinkContent(sIndex,content).second?.let {
            sPkg.extInfo = it
        }

        // Changes the shared pkg in place. currentPkg then reports the new page, and preview
        // relies on that.
        pkg.sPkg = sPkg
        return pkg
    }

    private fun defineKnowledgeType(context: Context, helper: PictureUploader): Flowable<Pair<UploadResult, Bitmap>> {
        val index = currentPkg.sPkg.index
        findLinkContent(index,content).second?.let {
            // Only these two module names take the bitmap-first path; every other module, unknown
            // ones included, is uploaded as a content image.
            when (it.module) {
                "question-stem", "question-analyses" -> {
                    return mergeOrGetBitmap(context,it,helper)
                            .flatMap(BitmapUploadMapper(it,this,context,helper))
                }
                else -> {
                    return helper.uploadContentImage(it).map(ThumbnailPairMapper(context,helper))
                }
            }

        }
        // Reached when no content matches the page. It runs as soon as uploadAsBitmap is called,
        // before subscribeOn applies, so the calling thread must be able to show a Toast.
        Toast.makeText(context, "啊哦，出错了，请重新选择课件", Toast.LENGTH_SHORT).show()
        // Emits one result built from blank strings so subscribers still get a single pair rather
        // than an empty stream.
        return Flowable.just(UploadResult("","")).map(ThumbnailPairMapper(context,helper))
    }

    private fun mergeOrGetBitmap(context: Context,it: Content,
                                 helper: PictureUploader): Flowable<Bitmap> {
        return Flowable.fromCallable(ContentBitmapCallable(context,it,helper))

    }

    override val id: String
        get() = coursewareId

    /**
     * 知识类型的课件比较特殊，题目类内容先生成卡片图片再上传，其余内容直接上传图片
     */
    override fun uploadAsBitmap(context: Context, helper: PictureUploader): Flowable<Pair<UploadResult, Bitmap>> {
            // subscribeOn moves subscription of the chain to io, but the content lookup and any
            // Toast run synchronously on the caller.
            return defineKnowledgeType(context,helper).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    override fun showDialog(fm: FragmentManager,listener:(BaseCourseware<*>)->Unit) {
       val dialog = CoursewareDialogFragment.newInstance(content,currentPkg.sPkg.index)
        // The dialog reports the chosen page p; getPkg moves the shared package to it before the
        // listener reads this courseware.
        dialog.onSendCoursewareInfo = { p,_->
            getPkg(p)
            listener(this)
        }
        dialog.show(fm)
    }

    override val content: CoursewareInfoV3
        get() = entity
}
