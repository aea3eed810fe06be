/*
 * Backs step one of the contract confirmation: it loads the stored user details and a province,
 * city and district tree for an area picker, and turns picks into a locale code and back. The
 * three area lists stay empty until the first successful load fills them once. Picks made before
 * that are ignored.
 */
package com.allalix.fudao.setting.contract

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.allalix.fudao.lessonplan.address.ModifyAddressPresenter.UserDataSourceKey
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Citys
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.rxkotlin.addTo
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both data sources default to instances from DataSourceKodeinHolder, so callers pass only the
 * view unless they supply their own.
 */
class ConfirmOnePresenter(override val view: ConfirmOneContract.View,
                          private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(UserDataSourceKey())),
                          private val paymentsService: PaymentsService = DataSourceKodeinHolder.module.direct.instance()) : ConfirmOneContract.Presenter {

    /**
     * provinces[i], cities[i][j] and districts[i][j][k] line up by index, the nesting the picker's
     * three columns need.
     */
    private val provinces = ArrayList<Citys>()
    private val cities = ArrayList<ArrayList<Citys>>()
    private val districts = ArrayList<ArrayList<ArrayList<Citys>>>()
    private var localeCode = ""

    override fun initAddressPicker(): CustomOptionsPicker =
            CustomOptionsPicker(view.context(), "选择所在地区", object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: android.view.View?) {
                    // Before the areas load, the lists are empty and the indexing below would
                    // throw.
                    if (provinces.isEmpty()) return
                    val district = districts[options1][option2][options3]
                    val city = cities[options1][option2]
                    // A city without districts has itself as its only district, so the third part
                    // is left empty. For example, province 31 with city 3101 gives "31,3101,".
                    localeCode = "${provinces[options1].lid},${city.lid},${if (district.lid == city.lid) "" else district.lid.toString()}"
                    view.showAreaCodeToString("${provinces[options1].name}${city.name}${district.name}")
                }
            }, provinces, cities, districts, view.decorView)

    override fun loadContractUserInfo() {
        // Both an error and a failure fall back to showing the details kept locally.
        paymentsService.getContractUserInfo().uiSubscribeBy(
                onError = { view.showContractUserInfoFromLocal() },
                onFail = { view.showContractUserInfoFromLocal() },
                onNext = { view.showContractUserInfo(it) }
        ).addTo(view.compositeDisposable())
    }

    override fun loadAreaData() = loadAreas {}

    override fun requestAreaData() = loadAreas { view.showAreaPicker() }

    private fun loadAreas(then: () -> Unit) {
        userDataSource.getCitys().map {
            // Only the first successful response is parsed, so repeated loads don't append
            // duplicates. A throw here, such as data!! on null data, ends the stream as an error.
            if (it.success && provinces.isEmpty()) parseCities(it.data!!)
            return@map it
        }.uiSubscribeBy(onError = { view.toast("数据解析失败") }, onFail = { view.toast(it.msg) }, onNext = {
            // A stored locale shown before the areas came is named now.
            if (localeCode.isNotEmpty()) parseAreaCode(localeCode)
            then()
        }).addTo(view.compositeDisposable())
    }

    override fun isAreaDataReady(): Boolean = provinces.isNotEmpty()

    override fun getLocaleCode(): String = localeCode

    override fun parseAreaCode(localeCode: String) {
        this.localeCode = localeCode
        // Parts that aren't numbers, such as the empty tail of "31,3101,", become null and match
        // no lid.
        val ids = localeCode.split(",").map { it.toIntOrNull() }
        val province = provinces.firstOrNull { it.lid == ids.getOrNull(0) } ?: return
        val city = cities[provinces.indexOf(province)].firstOrNull { it.lid == ids.getOrNull(1) }
        // flatten searches the districts of every city in the province, so the parentId check
        // keeps only those under the picked city.
        val district = city?.let { c -> districts[provinces.indexOf(province)].flatten().firstOrNull { it.lid == ids.getOrNull(2) && it.parentId == c.lid } }
        view.showAreaCodeToString(province.name + (city?.name ?: "") + (district?.name ?: ""))
    }

    /** The same index-aligned province, city and district lists as the address form builds. */
    private fun parseCities(cityList: List<Citys>) {
        val cityMap = cityList.groupBy { it.parentId }
        // Entries whose parentId is 1 become the provinces.
        provinces.addAll(cityMap[1] ?: emptyList())
        for (province in provinces) {
            // A province without cities stands in as its own single city, and below, a city
            // without districts stands in as its own district, so all three lists keep the same
            // shape.
            val cityTemp = ArrayList(cityMap[province.lid] ?: listOf(province))
            cities.add(cityTemp)
            districts.add(cityTemp.mapTo(ArrayList()) { ArrayList(cityMap[it.lid] ?: listOf(it)) })
        }
    }
}
