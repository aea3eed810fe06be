/*
 * Keeps the most recently loaded resource items and passes them to the view. getResource fetches
 * from the data source, toggles the empty or default view, and replaces the in-memory list. search
 * filters that list by title, and showCachedItems shows it again without fetching. search and
 * showCachedItems only see items from an earlier successful load.
 */
package com.allalix.fudao.resource.software

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource

import io.reactivex.Flowable

import org.kodein.di.direct
import org.kodein.di.generic.instance

class SoftwareCheckResourcePresenter(
  override val view: SoftwareCheckResourceContract.View,
  private val softwareCheckDataSource: SoftwareCheckDataSource = dataSourceKodein().direct.instance()) :
  SoftwareCheckResourceContract.Presenter {

  /**
   * Replaced only in getResource's onNext, so a failed refresh leaves the previous items in place.
   */
  private val data: MutableList<ResourceItem> = ArrayList()

  override fun search(key: String) {
    // Title matching is case-sensitive, and an empty key matches every item.
    Flowable.just(data.filter { it.title.contains(key) })
      .uiSubscribeBy {
        when {
          it.isEmpty() -> {
            view.showEmptyView()
          }
          else -> {
            view.hideDefaultView()
          }
        }
        view.showData(it)
      }
  }

  override fun getResource() {
    view.showRefresh()
    softwareCheckDataSource.getResourceItems().uiSubscribeBy(
      onError = {
        view.showFailView()
      },
      onFinally = {
        view.finishRefresh()
      },
      onFail = {
        view.showFailView()
      },
      onNext = {
        when {
          it.isEmpty() -> {
            view.showEmptyView()
          }
          else -> {
            view.hideDefaultView()
          }
        }
        data.clear()
        data.addAll(it)
        view.showData(it)
      }
    )
  }

  /**
   * 读取缓存数据
   */
  override fun showCachedItems() {
    view.showData(data)
  }
}
