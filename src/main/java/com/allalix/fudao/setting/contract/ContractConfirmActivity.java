/*
 * Runs the contract confirmation as a phone activity. It reads the contract id, payment id and
 * origin from the intent, puts the first step in its container, and swaps in later steps when they
 * ask through ContractNavigator. The public fields hold what the steps collect; they are set
 * through the setters or written directly, as the hand-writing pad does with signatureUrl. Each
 * later step goes on the back stack, so back returns to the step before.
 */
package com.allalix.fudao.setting.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.allalix.fudao.setting.R;
import com.allalix.hfs.fudao.mvp.BaseActivity;

/**
 * Hosts the contract confirmation steps on the phone (route /fd_setting/contractConfirmActivity);
 * "successFrom" tells the last step where the flow was opened from.
 */
public class ContractConfirmActivity extends BaseActivity implements ContractNavigator {
    /**
     * Every field starts as an empty string rather than null, so the steps can test it with
     * isEmpty.
     */
    public String name = "";
    public String idCard = "";
    public String email = "";
    public String localeCode = "";
    public String localeString = "";
    public String address = "";
    public String contractId = "";
    /**
     * The file URI string of the saved signature picture; it stays empty until the pad stores one,
     * and step two checks it before it allows step three.
     */
    public String signatureUrl = "";
    public String transactionId = "";
    public String successFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment_contract_confirm);
        contractId = orEmpty(getIntent().getStringExtra("contractId"));
        // The intent key is paymentId, but the value is kept under the name transactionId.
        transactionId = orEmpty(getIntent().getStringExtra("paymentId"));
        successFrom = orEmpty(getIntent().getStringExtra("from"));
        // Step one is added only on a fresh start; after recreation the fragment manager restores
        // the current step and its back stack, and adding step one again would cover it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contractStepContainer, ConfirmOneFragment.Companion.newInstance()).commit();
        }
    }

    /**
     * Missing extras come back as null, and this turns them into empty strings so the fields stay
     * non-null.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Replace keeps a single step in the container, and addToBackStack(null) lets back undo each
     * swap, so popping from the pad returns to the step that opened it.
     */
    private void showStep(Fragment step) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contractStepContainer, step).addToBackStack(null).commit();
    }

    @Override
    public void addStepTwoFragment() {
        showStep(new ConfirmTwoFragment());
    }

    @Override
    public void addHandWriteFragment() {
        showStep(new HandWriteFragment());
    }

    @Override
    public void addStepThreeFragment() {
        showStep(ConfirmThreeFragment.Companion.create());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setLocaleString(String localeString) {
        this.localeString = localeString;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
