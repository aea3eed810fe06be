/*
 * Runs the same contract confirmation flow as the activity host, but as a fragment that places its
 * steps through its child fragment manager. The arguments supply the contract id, payment id and
 * origin, and the public fields hold what the steps collect. The steps reach this object as their
 * parent fragment, which signatureUrlOf and the hand-writing pad try before the activity. Later
 * steps go on the child back stack, so back walks through the steps inside this host.
 */
package com.allalix.fudao.setting.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.fudao.setting.R;
import com.allalix.hfs.fudao.mvp.BaseFragment;

/**
 * Hosts the contract confirmation steps on the pad (route /fd_setting/contractConfirmFragment):
 * the signer's details, the hand-written signature, and the contract to confirm. It keeps what
 * the steps collect; the last step sends it.
 */
public class ContractConfirmFragment extends BaseFragment implements ContractNavigator {
    /**
     * Every field starts as an empty string, so readers never see null; the fields that no
     * argument covers are filled in by the steps.
     */
    public String name = "";
    public String idCard = "";
    public String email = "";
    public String localeCode = "";
    public String localeString = "";
    public String address = "";
    public String contractId = "";
    public String signatureUrl = "";
    public String transactionId = "";
    /**
     * Holds the from argument, which gives the place where the flow was opened.
     */
    public String contract_from = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment_contract_confirm, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, the three fields keep their empty defaults; a missing key also falls
        // back to an empty string through the two-argument getString.
        Bundle args = getArguments();
        if (args != null) {
            contractId = args.getString("contractId", "");
            transactionId = args.getString("paymentId", "");
            contract_from = args.getString("from", "");
        }
        // Skipped on recreation, because the child fragment manager restores the current step and
        // its back stack by itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.contractStepContainer, ConfirmOneFragment.Companion.newInstance()).commit();
        }
    }

    /**
     * Steps go through the child manager, so their parentFragment is this host; ConfirmTwoFragment
     * and HandWriteFragment find the host that way.
     */
    private void showStep(Fragment step) {
        getChildFragmentManager().beginTransaction()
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
