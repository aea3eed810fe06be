/*
 * Loads a flat region list, regroups it into index-aligned province, city and district levels, and
 * lets the user pick one entry per level in a CustomOptionsPicker. loadProvinces must run first,
 * since it fills the lists that hasProvinces and createPicker read. A selection stores the picked
 * names, and submit copies them into the DeliveryInfo before sending it to UserDataSource.
 */
package com.allalix.fudao.lessonplan.address

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Citys
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

class ModifyAddressPresenter(override val view: ModifyAddressContract.View,
                             private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.Instance(TT(UserDataSourceKey()))) : ModifyAddressContract.Presenter {
    override fun loadProvinces() {
        view.showProgress("正在加载")
        userDataSource.getCitys()
                .map {
                    // Parsing runs inside map, so the level lists are filled before onNext asks
                    // the view to show the picker; an unsuccessful response passes through
                    // unparsed.
                    if (it.success) {
                        parseCities(it.data!!)
                    }
                    return@map it
                }
                .uiSubscribeBy(onError = { view.toast("数据解析失败") },
                        onFinally = { view.dismissProgress() },
                        onFail =  { view.toast(it.msg) },
                        onNext = { view.showAreaPicker() })
    }

    override fun hasProvinces(): Boolean {
        return provinces.isNotEmpty()
    }

    override fun createPicker(): CustomOptionsPicker {
       // Without loaded regions this returns a one-item placeholder picker whose selections are
       // ignored.
       return if (provinces.isNotEmpty()) {
            CustomOptionsPicker(view.context(), "选择常驻地区", object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: android.view.View?) {
                    // The three indexes address the parallel lists: cities[options1] holds the
                    // chosen province's cities and districts[options1][option2] that city's
                    // districts.
                    province = provinces[options1].name
                    city = cities[options1][option2].name
                    district = districts[options1][option2][options3].name
                    "$province$city$district".apply {
                        StringBuilder().let {
                            it.append(provinces[options1].lid)
                            it.append(",").append(cities[options1][option2].lid)
                            it.append(",")
                            // A city without districts is its own only district, so equal lids
                            // mean no real district was picked and the id string ends after the
                            // city, e.g. province lid 11 and city lid 1101 give "11,1101," while
                            // district 110101 gives "11,1101,110101".
                            if (cities[options1][option2].lid == districts[options1][option2][options3].lid) {

                            } else {
                                it.append(districts[options1][option2][options3].lid)
                            }
                            cityIds = it.toString()
                        }
                        // The view receives the names joined with no separator, not the id string.
                        view.setAddress(this)
                    }
                }
            }, provinces, cities, districts, view.decorView)
        } else {
            CustomOptionsPicker(view.context(), "选择常驻地区", object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: android.view.View?) {
                }
            }, arrayListOf(""), view.decorView)
        }
    }

    private var cityIds: String? = null

    /**
     * Kept index-aligned: entry i of provinces matches entry i of cities and of districts.
     */
    private val provinces = ArrayList<Citys>()
    private val cities = ArrayList<ArrayList<Citys>>()
    private val districts = ArrayList<ArrayList<ArrayList<Citys>>>()

    private fun parseCities(cityList: List<Citys>) {
        // Group the flat list by parent id, keeping the server order
        val cityMap = mutableMapOf<Int, ArrayList<Citys>>()
        for (city in cityList) {
            // The first child of a parent starts a new list and later ones are appended, so server
            // order is kept.
            if (cityMap[city.parentId] == null) {
                cityMap[city.parentId] = arrayListOf(city)
                continue
            }
            cityMap[city.parentId]?.add(city)
        }
        // Entries whose parentId is 1 form the top level; the !! throws if there are none.
        val provinceList = cityMap[1]!!
        val cityLists = ArrayList<ArrayList<Citys>>()
        val districtLists = ArrayList<ArrayList<ArrayList<Citys>>>()
        for (province in provinceList) {
            val cityTemp = cityMap[province.lid]!!
            var districtTemp = ArrayList<ArrayList<Citys>>()
            for (city in cityTemp) {
                if (cityMap[city.lid] != null) {
                    districtTemp.add(cityMap[city.lid]!!)
                } else {
                    districtTemp.add(arrayListOf(city))
                }
            }
            cityLists.add(cityTemp)
            districtLists.add(districtTemp)
        }
        provinces.clear()
        provinces.addAll(provinceList)
        cities.clear()
        cities.addAll(cityLists)
        districts.clear()
        districts.addAll(districtLists)
    }

    /**
     * 提交地址
     */
    override fun submit(deliveryInfo: DeliveryInfo) {
        view.showProgress()
        // province stays empty until a picker selection is made, so without one the caller's
        // province, city and district are sent unchanged.
        if (province.length > 0) {
            deliveryInfo.province = province
            deliveryInfo.city = city
            deliveryInfo.district = district
        }
        userDataSource.submitDeliveryInfo(deliveryInfo)
                .uiSubscribeBy(
                        onFinally = { view.dismissProgress() },
                        onFail =  { view.toast(it.msg) },
                        onNext = {
                            view.onModifySuccess(deliveryInfo) }
                )
    }

    private var province = ""
    private var city = ""
    private var district = ""


    /**
     * Type token for the Kodein lookup used as the constructor's default UserDataSource.
     */
    class UserDataSourceKey : TypeReference<UserDataSource>()

}
