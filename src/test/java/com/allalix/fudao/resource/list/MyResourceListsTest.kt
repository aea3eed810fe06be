package com.allalix.fudao.resource.list

import android.content.Context
import android.os.Looper
import com.allalix.base.CommonView
import com.allalix.base.CommonViewImpl
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.resource.list.help.PresenterOperateListener
import com.allalix.fudao.resource.list.presenter.MyResourceContract
import com.allalix.fudao.resource.list.presenter.MyResourcePresenter
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.CoursewaresService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ResourcesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.KSCloudRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.ResourceRepository
import com.allalix.yxsp.YxSP
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.Seed
import standin.StandInServer

/**
 * The resource library's lists (MyResourcePresenter over the resource repository) against the
 * stand-in, as the teacher works them through the long-press menu's codes: pinning moves a picture
 * to the top, favouriting puts it in the collection and unfavouriting takes it out, deleting
 * removes it, and the search finds a resource by its name.
 */
@RunWith(RobolectricTestRunner::class)
class MyResourceListsTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        val app: Context = RuntimeEnvironment.getApplication()
        context = app
        System.setProperty("fudao.localServer", StandInServer.start())
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { YxSP.getSharedPreferences(app, "test", Context.MODE_PRIVATE) }
            bind<ResourceDataSource>() with singleton {
                ResourceRepository(ServiceFactory.create(ResourcesService::class.java), ServiceFactory.create(CoursewaresService::class.java))
            }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        val login = ServiceFactory.create(UsersService::class.java).login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)
    }

    @Test
    fun operateMenuCodesPinFavouriteAndDelete() {
        val pictures = ListPage(context, ResourceTabType.IMAGE)
        val collection = ListPage(context, ResourceTabType.FAVORITE)
        pictures.presenter.selectAll()
        pictures.await { it.isNotEmpty() }
        val older = pictures.shown.last()
        val menu = PresenterOperateListener(pictures.presenter)

        // 0 is the menu's "置顶": the older picture moves to the top of the list.
        menu.onOperate(0, older.type, older.id)
        pictures.await { pictures.topped == older.id }
        pictures.presenter.selectAll()
        pictures.await { it.firstOrNull()?.id == older.id && it.first().isTop }

        // 3 is "收藏": the picture now shows in the collection.
        menu.onOperate(3, older.type, older.id)
        pictures.await { pictures.favourited == older.id }
        collection.presenter.selectAll()
        collection.await { list -> list.any { it.id == older.id } }

        // 4 is "取消收藏": it leaves the collection again.
        menu.onOperate(4, older.type, older.id)
        pictures.await { pictures.favourited == null }
        collection.presenter.selectAll()
        collection.await { list -> list.none { it.id == older.id } }

        // 5 is "删除": the picture is gone from the pictures.
        menu.onOperate(5, older.type, older.id)
        pictures.await { pictures.deleted == older.id }
        pictures.presenter.selectAll()
        pictures.await { list -> list.none { it.id == older.id } }
    }

    @Test
    fun searchFindsResourcesByName() {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<ResourceDataSource>()
        val found = dataSource.getResourcesPage("二次函数", 0, 20).blockingFirst()
        assertTrue(found.msg, found.success)
        assertEquals(listOf("二次函数讲义"), found.data!!.map { it.title })
        assertEquals(1, found.data!!.first().type)
        assertFalse(dataSource.getResourcesPage("没有这个资料", 0, 20).blockingFirst().data!!.isNotEmpty())
    }

    @Test
    fun uploadedPictureShowsInMyPictures() {
        // ResourcePresenter's upload: the object store takes the file, then it is added under its name.
        val file = java.io.File(context.cacheDir, "upload.png").apply {
            writeBytes(java.util.Base64.getDecoder().decode(ONE_PIXEL_PNG))
        }
        val info = KSCloudRepository().uploadFile(file, suffix = ".png").blockingFirst()
        val dataSource = DataSourceKodeinHolder.module.direct.instance<ResourceDataSource>()
        val added = dataSource.renameResource(info.toString(), "课堂照片.png").blockingFirst()
        assertTrue(added.msg, added.success)

        val pictures = ListPage(context, ResourceTabType.IMAGE)
        pictures.presenter.selectAll()
        pictures.await { list -> list.any { it.title == "课堂照片.png" } }
        val url = pictures.shown.first { it.title == "课堂照片.png" }.resourcesUrl
        assertTrue(java.net.URL(url).readBytes().contentEquals(file.readBytes()))

        // A key the store never took is refused.
        assertFalse(dataSource.renameResource("classroom/none.png", "x.png").blockingFirst().success)
    }

    /** A list page as MyCollectionFragment is one: it shows what the presenter hands it. */
    private class ListPage(context: Context, type: ResourceTabType) : MyResourceContract.View, CommonView by CommonViewImpl(context) {
        override lateinit var presenter: MyResourceContract.Presenter
        override val refreshDelegate = object : RefreshDelegate {
            override fun enableRefresh(refresh: Boolean) = Unit
            override fun showRefresh() = Unit
            override fun finishRefresh() = Unit
        }
        override val adapter: BaseQuickAdapter<MyResourceItem, *> = object : BaseQuickAdapter<MyResourceItem, BaseViewHolder>(0) {
            override fun convert(helper: BaseViewHolder, item: MyResourceItem) = Unit
        }
        var shown: List<MyResourceItem> = emptyList()
        var topped: String? = null
        var favourited: String? = null
        var deleted: String? = null

        init {
            presenter = MyResourcePresenter(this, type.ordinal)
        }

        override fun onGetData(data: List<MyResourceItem>, allTotal: Int) {
            shown = data
        }

        override fun onChangeFavoriteSuccess(id: String, isFavorite: Boolean) {
            favourited = if (isFavorite) id else null
        }

        override fun onChangeTopSuccess(id: String, isTop: Boolean) {
            topped = if (isTop) id else null
        }

        override fun deleteSuccess(id: String) {
            deleted = id
        }

        override fun toast(msg: String) {
            throw AssertionError(msg)
        }

        fun await(condition: (List<MyResourceItem>) -> Boolean) {
            val until = System.currentTimeMillis() + 10_000
            while (!condition(shown)) {
                check(System.currentTimeMillis() < until) { "timed out; shown: ${shown.map { it.title }}" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }

    companion object {
        const val ONE_PIXEL_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
