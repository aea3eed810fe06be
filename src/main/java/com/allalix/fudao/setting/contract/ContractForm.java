package com.allalix.fudao.setting.contract;

/**
 * What the contract confirmation steps collect, kept by their host (ContractConfirmActivity on the phone,
 * ContractConfirmFragment on the pad): the steps read and write it through the host's accessors.
 */
public interface ContractForm {

    Values form();

    class Values {
        String name = "";
        String idCard = "";
        String email = "";
        String localeCode = "";
        String localeString = "";
        String address = "";
        String contractId = "";
        String signatureUrl = "";
        String transactionId = "";
    }

    default String getName() { return form().name; }

    default String getIdCard() { return form().idCard; }

    default String getEmail() { return form().email; }

    default String getLocaleCode() { return form().localeCode; }

    default String getLocaleString() { return form().localeString; }

    default String getAddress() { return form().address; }

    default String getContractId() { return form().contractId; }

    default String getSignatureUrl() { return form().signatureUrl; }

    default String getTransactionId() { return form().transactionId; }

    default void setName(String name) { form().name = name; }

    default void setIdCard(String idCard) { form().idCard = idCard; }

    default void setEmail(String email) { form().email = email; }

    default void setLocaleCode(String localeCode) { form().localeCode = localeCode; }

    default void setLocaleString(String localeString) { form().localeString = localeString; }

    default void setAddress(String address) { form().address = address; }

    default void setSignatureUrl(String signatureUrl) { form().signatureUrl = signatureUrl; }
}
