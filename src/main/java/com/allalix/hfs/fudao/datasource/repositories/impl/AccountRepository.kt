/*
 * Implements the account data source by calling the payments, payments v2, period package and
 * appointment services, and turns their results into HfsResult streams, paginated lists and cached
 * balances. Each balance lives in a CachedDataSource whose updateData queries records with page 0
 * and size 0 and reduces the response to one Long, and refreshAccount clears two of these caches.
 * Several calls read the raw Retrofit Response and copy its "timestamp" header onto each returned
 * record before wrapping the body in an HfsResult. Payment creation builds request parameter
 * objects from GoodsInfo or FeeGoods, and every request's ip field carries the
 * TokenUtil.getToken(true) value.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.fudaoutil.util.TokenUtil
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.cache.CachedDataSource
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.AppointmentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PeriodPackageService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditRecordTotal
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FeeGoods
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodListData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentBrief
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PayThrough
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordsData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Upgraded6040PayParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ExchangeGoodsRelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ExchangePayParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeAppointment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PaymentParams
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PeriodPackagePayParams
import com.allalix.hfs.fudao.datasource.channel.api_v2.PaymentsV2Service
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage
import io.reactivex.Flowable

import org.kodein.di.direct
import org.kodein.di.generic.instance

import retrofit2.Response

/**
 * Every dependency defaults to an instance resolved from DataSourceKodeinHolder.module when the
 * repository is built, so a caller may pass its own services instead.
 */
class AccountRepository constructor(
        private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance(),
        private val paymentsService: PaymentsService = DataSourceKodeinHolder.module.direct.instance(),
        private val paymentsV2Service: PaymentsV2Service = DataSourceKodeinHolder.module.direct.instance(),
        private val periodService: PeriodPackageService = DataSourceKodeinHolder.module.direct.instance(),
        private val userCenterService: UserCenterService = DataSourceKodeinHolder.module.direct.instance(),
        private val appointmentService: AppointmentService = DataSourceKodeinHolder.module.direct.instance()
) : AccountDataSource {

    /**
     * Backs loadDepositBalance: updateData queries study bean records with page 0 and size 0 and
     * keeps only remainValue from the response data, with mapResult given 0L.
     */
    private val doudouNumberCache = object : CachedDataSource<HfsResult<Long>>() {
        override fun updateData(): Flowable<HfsResult<Long>> {
            return paymentsService.getStudyBeanRecords(0, 0).mapResult(0L) {
                it.data!!.remainValue
            }
        }
    }

    /**
     * Backs loadPointBalance in the same way as the deposit cache, but reads remainValue from the
     * transaction records endpoint.
     */
    private val tuitionBalanceCache = object : CachedDataSource<HfsResult<Long>>() {
        override fun updateData(): Flowable<HfsResult<Long>> {
            return paymentsService.getTransactionRecords(0, 0).mapResult(0L) {
                it.data!!.remainValue
            }
        }
    }

    /**
     * Holds a period balance read from period records; the service call is picked once, while the
     * repository is being built, so a later change in userInfoCache.isVip() does not switch
     * between the v1 and v2 endpoints.
     */
    private val periodBalanceCache = object : CachedDataSource<HfsResult<Long>>() {
        // 创建时根据用户信息选择 v1 或 v2 接口
        private val flowable: Flowable<Response<HfsResult<PeriodRecordsData>>> =
                if (userInfoCache.isVip()) paymentsService.getPeriodRecords(0, 0)
                else paymentsV2Service.listPeriodRecords(0, 0)

        // The same Flowable instance is returned on every update; the map stamps records with the
        // server time and rebuilds an HfsResult from the body, and mapResult then reduces it to
        // remainValue.
        override fun updateData(): Flowable<HfsResult<Long>> {
            return flowable
                    .map { response ->
                        // 将响应头中的服务器时间戳写入每条记录
                        if (response.isSuccessful) {
                            // Every record gets the same header value; a missing header yields 0L,
                            // while a non-numeric one makes toLong throw NumberFormatException and
                            // fails the stream.
                            response.body()?.data?.records?.forEach { record ->
                                val timestamp = response.headers().get("timestamp")
                                record.serviceMills = timestamp?.toLong() ?: 0L
                            }
                        }
                        val body = response.body()
                        // When the body is absent, as Retrofit leaves body() null on an
                        // unsuccessful response, the result carries code -1, an empty message and
                        // null data.
                        HfsResult(body?.code ?: -1, body?.msg ?: "", body?.data)
                    }
                    .mapResult(0L) {
                        it.data!!.remainValue
                    }
        }
    }

    /**
     * Passes type, page and pageSize through unchanged, nulls included, and leaves the envelope to
     * processResult.
     */
    override fun loadCreditRecordTotal(type: Int?, page: Int?, pageSize: Int?): Flowable<HfsResult<CreditRecordTotal>> =
            paymentsService.getCreditRecords(type, page, pageSize).processResult()

    /**
     * Uses the v2 endpoint with page 0 and size 0 and stamps each record with the "timestamp"
     * header, as periodBalanceCache does, but returns the wrapped result without processResult.
     */
    override fun loadPeriodRecords(): Flowable<HfsResult<PeriodRecordsData>> =
            paymentsV2Service.listPeriodRecords(0, 0)
                    .map { response ->
                        if (response.isSuccessful) {
                            response.body()?.data?.records?.forEach { record ->
                                val timestamp = response.headers().get("timestamp")
                                record.serviceMills = timestamp?.toLong() ?: 0L
                            }
                        }
                        val body = response.body()
                        HfsResult(body?.code ?: -1, body?.msg ?: "", body?.data)
                    }

    /**
     * processResult gets false and a lambda that replaces null data with an empty
     * PeriodRecordDetail, so subscribers see an object rather than null data.
     */
    override fun loadPeriodRecordDetail(recordId: String, index: Int) =
            paymentsService.getPeriodRecordDetail(recordId, index).processResult(false) {
                it.data = it.data ?: PeriodRecordDetail()
            }

    override fun loadPaymentBrief() =
            paymentsV2Service.getAssetsBrief().processResult()

    /**
     * Reads the goods list and reduces it to the first entry of its fee list, with mapResult given
     * an empty FeeGoods.
     */
    override fun loadFeeGoods(): Flowable<HfsResult<FeeGoods>> {
        return paymentsService.getGoodsList().mapResult(FeeGoods()) {
            it.data!!.fee[0]
        }
    }

    /**
     * Loads the goods list first and takes the goods number of the first fee, standard class
     * package and teaching class package entry, using 0 when a list is empty or the data is null.
     * It then loads the period packages, and PeriodPackageListMapper writes those numbers onto
     * each package as results pass through doOnNext.
     */
    override fun getPeriodPackages(): Flowable<HfsResult<PeriodPackageData>> =
            paymentsService.getGoodsList().flatMap { goods ->
                val data = goods.data ?: GoodListData()
                periodService.getPeriodPackages().doOnNext(PeriodPackageListMapper(data.fee.firstOrNull()?.no ?: 0,
                        data.standardClassPackage.firstOrNull()?.no ?: 0, data.teachingClassPackage.firstOrNull()?.no ?: 0))
            }

    /**
     * Copies the plan's id onto every class package as planId, and null data gives an empty list.
     */
    override fun getPeriodPackageList(period: Int): Flowable<HfsResult<List<PeriodPackage>>> =
            periodService.getPeriodPackageList(period).mapResult(emptyList()) { it.data?.run { classPackages.onEach { p -> p.planId = id } }.orEmpty() }

    override fun getTeachingPackageSubjects(): Flowable<HfsResult<List<Int>>> =
            periodService.getTeachingPackageSubjects().processResult()

    override fun getTeachingPackageListBought(subject: Int, period: Int?): Flowable<HfsResult<CommonList<TeachingPackage>>> =
            periodService.getTeachingPackageListBought(subject, period).processResult()

    /**
     * The service receives teachingPackageId first and packagePlanId second, the reverse of this
     * method's parameter order, and its result is returned without processResult.
     */
    override fun getPackageDetail(packagePlanId: String, teachingPackageId: String): Flowable<HfsResult<PackageDetail>> =
            periodService.getPackageDetail(teachingPackageId, packagePlanId)

    /**
     * Chooses the payment call by goodsInfo.from. A period record source creates a package
     * exchange payment and an upgraded 6040 source creates an upgrade payment. Any other source
     * gets, without a request, a result with code 0, an empty message and a blank PaymentData.
     */
    override fun createGoodsPayment(goodsInfo: GoodsInfo, payType: Int, deviceType: DeviceType): Flowable<HfsResult<PaymentData>> {
        return if (goodsInfo.from == GoodsInfo.GoodsFrom.FROM_PEROD_RECORD) {
            // packagePlanId is sent as the exchange order id and is forced non-null, so a null
            // value throws before the request is built.
            paymentsService.createPackageExchangePayment(ExchangePayParams(
                    payThrough = payType,
                    deviceType = deviceType,
                    ip = TokenUtil.getToken(true) ?: "",
                    exchangeOrderId = goodsInfo.packagePlanId!!
            )).processResult()
        } else if (goodsInfo.from == GoodsInfo.GoodsFrom.FROM_UPGRADED_6040) {
            // Here payType is converted with PayThrough.fromInt, while the exchange branch sends
            // the raw Int, and priceFinal is converted with toInt() for the amount.
            paymentsService.createUpgrade6040Payment(Upgraded6040PayParams(
                    payThrough = PayThrough.fromInt(payType),
                    deviceType = deviceType,
                    ip = TokenUtil.getToken(true) ?: "",
                    amount = goodsInfo.priceFinal.toInt(),
                    count = goodsInfo.upgraded6040Amount
            )).processResult()
        } else {
            Flowable.just(HfsResult(0, "", PaymentData()))
        }
    }

    override fun createFeePayment(feeGoods: FeeGoods, payType: Int, deviceType: DeviceType, amount: Int, analysesBillId: String): Flowable<HfsResult<PaymentData>> {
        val no = feeGoods.no
        // The copies count is amount divided by the goods' unit price, for example 300 with a
        // price of 100 gives 3.
        val count = amount / feeGoods.price

        // goodsType is fixed at 1 and the analysis bill id is passed through unchanged.
        val paymentParams = PaymentParams(
                goodsType = 1,
                goodsNo = no,
                copies = count,
                payThrough = payType,
                deviceType = deviceType,
                ip = TokenUtil.getToken(true) ?: "",
                analysesBillId = analysesBillId
        )
        return paymentsService.createPayment(paymentParams)
                .processResult()
    }

    /**
     * The lambda replaces a null data field in the cancel result with a plain Any(), so the result
     * never carries null data after it runs.
     */
    override fun cancelOrder(paymentId: String) = paymentsService.cancelPayment(paymentId)
            .processResult(false) {
                it.data = it.data ?: Any()
            }

    /**
     * Builds a package plan payment from the plan id, the package ids of goodsInfo, the price and
     * payApiGift, plus optional term and coupon fields, and always sends contractVersion
     * "need_sign".
     */
    override fun createPayment(goodsInfo: GoodsInfo, price: Long, payType: Int, deviceType: DeviceType, term: Int?, name: String, phone: String, couponInstanceId: String?, couponId: String?): Flowable<HfsResult<PaymentData>> {
        // 未指定套餐计划时直接返回空的支付数据
        if (goodsInfo.packagePlanId == null) {
            return Flowable.just(HfsResult(0, "", PaymentData()))
        }
        // 仅支付方式 71 时携带姓名和手机号
        val username = if (payType == 71) { name } else { "" }
        val userPhone = if (payType == 71) { phone } else { "" }
        val info = ExchangeGoodsRelInfo(
                goodsInfo.packagePlanId!!,
                goodsInfo.getPackageIds(),
                price,
                goodsInfo.payApiGift).also {
            // term is set only when it is neither null nor 0, and the coupon ids only when they
            // are non-empty, so in the other cases ExchangeGoodsRelInfo keeps its own defaults.
            if(term!=null && term!=0) {
                it.term = term
            }
            if(!couponId.isNullOrEmpty()) {
                it.couponId = couponId
            }
            if(!couponInstanceId.isNullOrEmpty()) {
                it.couponInstanceId = couponInstanceId
            }
        }


        // Pay type, device type and the token fill the first three positional arguments, and the
        // name and phone chosen above go out as loanName and loanPhone.
        return paymentsService.createPackagePlanPayment(PeriodPackagePayParams(payType,
                deviceType,
                TokenUtil.getToken(true) ?: "",
                info,
                contractVersion = "need_sign",
                loanPhone = userPhone,
                loanName = username
        )).processResult()
    }

    /**
     * The deposit balance is the study bean remainValue held in doudouNumberCache, and the same
     * cache object is returned on every call.
     */
    override fun loadDepositBalance(): CachedDataSource<HfsResult<Long>> = doudouNumberCache

    /**
     * Calls clearCache on the deposit and point balance caches through their accessors.
     */
    override fun refreshAccount() {
        loadDepositBalance().clearCache()
        loadPointBalance().clearCache()
    }

    /**
     * Loads pages of 20 from the v2 period records endpoint and stamps each record with the
     * "timestamp" header; a page with no data becomes an empty list.
     */
    override fun loadTransactionRecords(): Pagination<TransactionRecord> = object : Pagination<TransactionRecord>(20) {
        override fun loadPage(page: Int, pageSize: Int): Flowable<List<TransactionRecord>> {
            return paymentsV2Service.listPeriodRecords(page, pageSize)
                    .map { response ->
                        if (response.isSuccessful) {
                            response.body()?.data?.records?.forEach { record ->
                                val timestamp = response.headers().get("timestamp")
                                record.serviceMills = timestamp?.toLong() ?: 0L
                            }
                        }
                        val body = response.body()
                        HfsResult(body?.code ?: -1, body?.msg ?: "", body?.data)
                    }
                    .processResult()
                    .map  { it.data?.records?: emptyList() }

        }
    }

    /**
     * The point balance comes from tuitionBalanceCache, which reads remainValue from transaction
     * records.
     */
    override fun loadPointBalance(): CachedDataSource<HfsResult<Long>> = tuitionBalanceCache

    /**
     * Builds a HomeAppointment from the four arguments and returns the appointment service's
     * stream as it is, without processResult.
     */
    override fun submitPaymentResult(name: String, phone: String, type: Int, amount: Int): Flowable<HfsResult<Any>> {
        val appointment = HomeAppointment(name, phone, type, amount)
        return appointmentService.createAppointment(appointment)
    }

    /**
     * Pages of 20 over study bean records, the same source as the deposit balance; missing data
     * yields an empty page.
     */
    override fun loadPendingTransactions(): Pagination<TransactionRecord> = object : Pagination<TransactionRecord>(20) {
        override fun loadPage(page: Int, pageSize: Int): Flowable<List<TransactionRecord>> {
            return paymentsService.getStudyBeanRecords(page, pageSize).processResult().map { it.data?.records?: emptyList() }
        }
    }

    /**
     * Pages of 20 over transaction records, the source of the point balance; missing data yields
     * an empty page.
     */
    override fun loadSettledTransactions(): Pagination<TransactionRecord> = object : Pagination<TransactionRecord>(20) {
        override fun loadPage(page: Int, pageSize: Int): Flowable<List<TransactionRecord>> {
            return paymentsService.getTransactionRecords(page, pageSize)
                    .processResult()
                    .map  { it.data?.records?: emptyList() }

        }
    }

    /**
     * Maps the payment status into an HfsResult that keeps the code and message, and uses 1 when
     * data or status is null.
     */
    override fun countUnpaidPeriods(paymentId: String) = paymentsService.getPaymentStatus(paymentId)
            .map {
                val statusOpt = it.data?.status
                HfsResult(it.code, it.msg, statusOpt ?: 1)
            }

    /**
     * Reads totalPeriod instead of remainValue from the v2 period records, stamping the records
     * with the "timestamp" header the same way as loadPeriodRecords.
     */
    private inner class TotalPeriodCache : CachedDataSource<HfsResult<Long>>() {
        override fun updateData(): Flowable<HfsResult<Long>> {
            return paymentsV2Service.listPeriodRecords(0, 0)
                    .map { response ->
                        if (response.isSuccessful) {
                            response.body()?.data?.records?.forEach { record ->
                                val timestamp = response.headers().get("timestamp")
                                record.serviceMills = timestamp?.toLong() ?: 0L
                            }
                        }
                        val body = response.body()
                        HfsResult(body?.code ?: -1, body?.msg ?: "", body?.data)
                    }
                    .mapResult(0L) {
                        it.data!!.totalPeriod
                    }
        }
    }
}
