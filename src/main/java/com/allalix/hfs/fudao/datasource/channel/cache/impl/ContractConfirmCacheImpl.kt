/*
 * Stores contract details as strings in YxSP under fixed keys, and each getter reads its setter's
 * key with an empty default. The keys do not follow the method names: signature uses
 * key_detail_address, name uses key_username, URL uses key_idNumber, status uses
 * key_contact_address and date uses key_email.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.ContractConfirmCache
import com.allalix.yxsp.YxSP

class ContractConfirmCacheImpl(private val yxSp: YxSP) : ContractConfirmCache {
    override fun setContractSignature(carrierName: String) {
        yxSp.putString("key_detail_address", carrierName)
    }

    override fun setContractName(receiveAddress: String) {
        yxSp.putString("key_username", receiveAddress)
    }

    override fun setContractUrl(url: String) {
        yxSp.putString("key_idNumber", url)
    }

    override fun getContractName(): String {
        return yxSp.getString("key_username", "")
    }

    override fun getContractUrl(): String {
        return yxSp.getString("key_idNumber", "")
    }

    override fun setContractStatus(contractStatus: String) {
        yxSp.putString("key_contact_address", contractStatus)
    }

    override fun getContractStatus(): String {
       return yxSp.getString("key_contact_address", "")
    }

    override fun getContractSignature(): String {
        return yxSp.getString("key_detail_address", "")
    }

    override fun setContractDate(contractDate: String) {
        yxSp.putString("key_email", contractDate)
    }

    override fun getContractDate(): String {
        return yxSp.getString("key_email", "")
    }

    override fun setContractNo(contractNo: String) {
        // Written to key_contact_address_code, a key distinct from key_contact_address; no getter
        // in this class reads it back.
        yxSp.putString("key_contact_address_code", contractNo)
    }




}
