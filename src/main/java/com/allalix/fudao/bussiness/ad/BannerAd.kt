/*
 * Builds a swipeable ad carousel: showBanner inflates the banner layout, wires the click and page
 * listeners, binds BannerImageAdapter to draw each item, and swaps the result into the given
 * container. Clicks and page views are written to AdConfigCache as click or show records, and
 * clicks then hand the ad to IntentHelpImpl for navigation. Items typed WEIXIN are handled
 * differently in the slot keyed by the hard-coded ad type id. In that slot a click opens the
 * official account instead of navigating, and page views of those items are not logged.
 */
package com.allalix.fudao.bussiness.ad

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dravotec.utils.AdImageUtil
import com.stx.xhb.xbanner.XBanner
import com.allalix.fudao.WxUtils
import com.allalix.fudao.api.LayoutIds
import com.allalix.fudao.api.ResourceTypeIds
import com.allalix.fudao.api.ViewIds
import com.allalix.fudao.bussiness.ad.intent.IntentHelpImpl
import com.allalix.fudao.common.lifecycle.AppLifecycleManager
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.kotlinDI
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * isHidden is checked on each page change, so views are not logged while the caller reports the
 * banner as hidden; by default it always reports visible.
 */
class BannerAd(
        private val adTypeKey: String,
        val isHidden: () -> Boolean = { false }) {

    // Draws one carousel item: WEIXIN items get a bundled image resource, and all others load
    // adData.picUrl with a placeholder resource.
    class BannerImageAdapter(private val context: Context) : XBanner.XBannerAdapter {

        override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
            // The item view is expected to be a ViewGroup containing an ImageView with this id.
            val img = (view as ViewGroup).findViewById<ImageView>(ViewIds.bannerIv)
            if (model is BannerData) {
                when (model.type) {
                    BannerData.BannerType.WEIXIN -> {
                        AdImageUtil.loadResource(context, ResourceTypeIds.weixinBanner, img)
                    }
                    else -> {
                        AdImageUtil.loadImage(context, model.adData.picUrl, img, ResourceTypeIds.bannerPlaceholder)
                    }
                }
            } else {
                model as BannerData
                AdImageUtil.loadImage(context, model.adData.picUrl, img, ResourceTypeIds.bannerPlaceholder)
            }

        }
    }

    // Ad records: 1 = click, 2 = show
    private fun setupListeners(adType: String, banner: XBanner, list: ArrayList<BannerData>) {
        // Fetched once per setup and captured by both listeners, so login state is read at the
        // moment of each click or page change.
        val userInfoCache = kotlinDI().direct.instance<UserInfoCache>()
        banner.setOnItemClickListener { _, data, _, _ ->
            // this ad slot may also hold the WeChat entry banner
            if (adType == "5ed877f84c954f2e7f60bf95") {
                data as BannerData
                if (data.type == BannerData.BannerType.WEIXIN) {
                    WxUtils.followOfficialAccount(banner.context)
                } else {
                    // Click records are saved only for logged-in users, but navigation happens
                    // either way.
                    val adConfigCache = kotlinDI().direct.instance<AdConfigCache>()
                    if (userInfoCache.isLoggedIn()) {
                        adConfigCache.saveAdRecord(data.adData.id, data.adData.materiaId, 1)
                    }
                    IntentHelpImpl().goToTargeIntent(banner.context, data.adData)
                }
            } else {
                data as BannerData
                if (userInfoCache.isLoggedIn()) {

                    val adConfig = kotlinDI().direct.instance<AdConfigCache>()
                    adConfig.saveAdRecord(data.adData.id, data.adData.materiaId, 1)
                }
                // Slots other than the special key skip the WeChat check entirely and pass an
                // extra third argument to goToTargeIntent.
                IntentHelpImpl().goToTargeIntent(banner.context, data.adData, "")
            }
        }
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Logs a show record only when the position is within the list, the banner is not
            // reported hidden, the app is in the foreground, the item is not WEIXIN and a user is
            // logged in; if any check fails, nothing is recorded.
            override fun onPageSelected(position: Int) {
                if (position < list.size) {
                    if (!isHidden()) {
                        if (AppLifecycleManager.isForeground()) {
                            val data = list[position]
                            if (data.type == BannerData.BannerType.WEIXIN) return
                            if (userInfoCache.isLoggedIn()) {
                                val adConfig = kotlinDI().direct.instance<AdConfigCache>()
                                adConfig.saveAdRecord(data.adData.id, data.adData.materiaId, 2)
                            }
                        }
                    }
                }
            }
        })
    }

    // Calling this again replaces the banner: the container is emptied and a fresh view with new
    // listeners is added each time.
    fun showBanner(list: ArrayList<BannerData>, container: ViewGroup) {
        LayoutInflater.from(container.context).inflate(LayoutIds.bannerAdLayout, container, false).apply {
            val banner = findViewById<XBanner>(ViewIds.banner)
            setupListeners(adTypeKey, banner, list)
            banner.loadImage(BannerImageAdapter(context))
            // Autoplay is turned on only with two or more items; a single item is left static.
            banner.setAutoPlayAble(list.size > 1)
            banner.setIsClipChildrenMode(true)
            // The special slot uses its own item layout and does not record a single-item show
            // here.
            if (adTypeKey == "5ed877f84c954f2e7f60bf95") {
                banner.setBannerData(LayoutIds.bannerItemTop, list)
            } else {
                banner.setBannerData(LayoutIds.bannerItem, list)
                // With one item autoplay is off, so its show is recorded once here when it is
                // displayed.
                if (list.size == 1) {
                    val adConfig = kotlinDI().direct.instance<AdConfigCache>()
                    adConfig.saveAdRecord(list[0].adData.id, list[0].adData.materiaId, 2)
                }
            }
            // The view is inflated with attachToRoot false, so it is attached by hand after
            // clearing any previous banner.
            container.removeAllViews()
            container.addView(this)
        }
    }
}
