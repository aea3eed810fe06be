/*
 * Declares getters and setters for a contract's name, URL, signature, date and status, all held as
 * strings; the contract number can be set but has no getter here.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

public interface ContractConfirmCache {
    void setContractName(String name);

    void setContractUrl(String url);

    void setContractSignature(String signature);

    String getContractName();

    String getContractUrl();

    void setContractDate(String date);

    void setContractStatus(String status);

    String getContractStatus();

    String getContractSignature();

    String getContractDate();

    void setContractNo(String contractNo);
}
