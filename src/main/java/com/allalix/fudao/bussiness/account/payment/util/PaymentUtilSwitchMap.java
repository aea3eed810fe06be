/*
 * Holds two lookup tables indexed by enum ordinal, one for DeviceType and one for PaymentChannel,
 * giving the case numbers that switches branch on. Both are filled once in the static initializer,
 * and any constant left unassigned reads 0.
 */
package com.allalix.fudao.bussiness.account.payment.util;

import com.allalix.fudao.bussiness.account.payment.PaymentChannel;
import com.allalix.hfs.fudao.datasource.DeviceType;

/**
 * Ordinal-to-case tables used by switches over {@link DeviceType} and {@link PaymentChannel}.
 */
public final class PaymentUtilSwitchMap {
    public static final int[] $SwitchMap$com$allalix$hfs$fudao$datasource$DeviceType = new int[DeviceType.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel;

    static {
        // Only ANDROID_HFS_P_PHONE (1) and ANDROID_HFS_PHONE (2) get cases; every other device
        // type reads 0.
        $SwitchMap$com$allalix$hfs$fudao$datasource$DeviceType[DeviceType.ANDROID_HFS_P_PHONE.ordinal()] = 1;
        $SwitchMap$com$allalix$hfs$fudao$datasource$DeviceType[DeviceType.ANDROID_HFS_PHONE.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel = new int[PaymentChannel.values().length];
        // The numbering differs from the cmbcpayment table: here ALI_PAY is 1 and WEI_XIN_PAY is
        // 2, and UNION_PAY stays 0.
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.ALI_PAY.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.WEI_XIN_PAY.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.CMBC_PAY.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.HUABEI_PAY.ordinal()] = 4;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.DXM_PAY.ordinal()] = 5;
    }
}
