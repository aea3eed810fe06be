package com.allalix.pay

/**
 * Alipay's answer to payV2: resultStatus (9000 paid, 6001 cancelled, …), result and memo.
 */
internal class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]
}
