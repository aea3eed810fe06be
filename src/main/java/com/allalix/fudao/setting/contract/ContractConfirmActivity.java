package com.allalix.fudao.setting.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.allalix.fudao.setting.R;
import com.allalix.hfs.fudao.mvp.BaseActivity;

/**
 * Hosts the contract confirmation steps on the phone (route /fd_setting/contractConfirmActivity);
 * "successFrom" tells the last step where the flow was opened from.
 */
public class ContractConfirmActivity extends BaseActivity implements ContractNavigator, ContractForm {
    private final Values form = new Values();
    public String successFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment_contract_confirm);
        form.contractId = orEmpty(getIntent().getStringExtra("contractId"));
        form.transactionId = orEmpty(getIntent().getStringExtra("paymentId"));
        successFrom = orEmpty(getIntent().getStringExtra("from"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contractStepContainer, ConfirmOneFragment.Companion.newInstance()).commit();
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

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

    @Override
    public Values form() {
        return form;
    }
}
