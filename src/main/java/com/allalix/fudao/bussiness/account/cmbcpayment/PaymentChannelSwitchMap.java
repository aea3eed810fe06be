/*
 * Holds three lookup tables, each indexed by a PaymentChannel ordinal and giving a small case
 * number for switches that branch on payment channel. Each table is sized to the enum's constant
 * count and filled once in the static initializer; a constant never assigned stays 0, so it
 * matches no case numbered from 1.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment;

import com.allalix.fudao.bussiness.account.payment.PaymentChannel;

/**
 * Ordinal-to-case tables used by switches over {@link PaymentChannel}.
 */
public final class PaymentChannelSwitchMap {
    /**
     * Full table: WEI_XIN_PAY maps to 1, ALI_PAY to 2, CMBC_PAY to 3, HUABEI_PAY to 4 and DXM_PAY
     * to 5, while UNION_PAY stays 0.
     */
    public static final int[] $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel = new int[PaymentChannel.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$;
    public static final int[] $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$$;

    static {
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.WEI_XIN_PAY.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[PaymentChannel.ALI_PAY.ordinal()] = 2;
        PaymentChannel cmbcChannel = PaymentChannel.CMBC_PAY;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[cmbcChannel.ordinal()] = 3;
        PaymentChannel huabeiChannel = PaymentChannel.HUABEI_PAY;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[huabeiChannel.ordinal()] = 4;
        PaymentChannel dxmChannel = PaymentChannel.DXM_PAY;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel[dxmChannel.ordinal()] = 5;
        // The second and third tables hold the same three entries, CMBC_PAY 1, HUABEI_PAY 2 and
        // DXM_PAY 3, so WEI_XIN_PAY, ALI_PAY and UNION_PAY all read 0 there.
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$ = new int[PaymentChannel.values().length];
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$[cmbcChannel.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$[huabeiChannel.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$[dxmChannel.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$$ = new int[PaymentChannel.values().length];
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$$[cmbcChannel.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$$[huabeiChannel.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$bussiness$account$payment$PaymentChannel$$[dxmChannel.ordinal()] = 3;
    }
}
