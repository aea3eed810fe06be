/*
 * Grade codes held as Int constants in an annotation's companion, plus conversions between codes
 * and their Chinese labels. The tens digit of each grade code matches its stage code: 14–17 fall
 * under XIAO_XUE (1), 21–24 under CHU_ZHONG (2), and 31–35 under GAO_ZHONG (3). parseMsg and
 * parseRevert are inverses for all sixteen codes, and parse2GradeDef checks whether a number is
 * one of them.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * SOURCE retention keeps the annotation out of compiled classes, so it only marks Int parameters
 * for source-level tooling and constrains nothing at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS,AnnotationTarget.VALUE_PARAMETER)
annotation class GradeDef {
    companion object {
        const val XIAO_XUE = 1
        const val CHU_ZHONG = 2
        const val GAO_ZHONG = 3

        //    四年级
        const val XIAO_SI = 14

        //    五年级
        const val XIAO_WU = 15

        //    六年级
        const val XIAO_LIU = 16

        //三年级以下
        const val SAN_XIA = 17

        const val CHU_YI = 21
        const val CHU_ER = 22
        const val CHU_SAN = 23
        const val CHU_SI = 24

        const val GAO_YI = 31

        // 高二文科
        const val GAO_ER_WEN = 32

        // 高二理科
        const val GAO_ER_LI = 33

        // 高三文科
        const val GAO_SAN_WEN = 34

        // 高三理科
        const val GAO_SAN_LI = 35


        /**
         * Text that matches no label falls back to XIAO_XUE, so unknown input cannot be told apart
         * from "小学". For example, "" gives 1.
         */
        fun parseRevert(s:String):Int{
            return when(s){
                "初中" ->CHU_ZHONG
                "高中" ->GAO_ZHONG
                "小学" ->XIAO_XUE
                "小学六年级" ->XIAO_LIU
                "小学五年级" ->XIAO_WU
                "小学四年级" ->XIAO_SI
                "小学三年级以下" ->SAN_XIA
                "初一" -> CHU_YI
                "初二" -> CHU_ER
                "初三" ->CHU_SAN
                "初四" ->CHU_SI
                "高一" ->GAO_YI
                "高二文" ->GAO_ER_WEN
                "高二理" ->GAO_ER_LI
                "高三文" ->GAO_SAN_WEN
                "高三理" ->GAO_SAN_LI
                else ->XIAO_XUE
            }
        }

        /**
         * Returns its argument unchanged when it equals one of the sixteen codes and null
         * otherwise. For example, 32 gives 32, and 18 or 0 gives null.
         */
        fun parse2GradeDef(stage: Int): Int? {
            return when (stage) {
                XIAO_SI -> {
                    XIAO_SI
                }
                XIAO_WU -> {
                    XIAO_WU
                }
                XIAO_LIU -> {
                    XIAO_LIU
                }
                SAN_XIA -> {
                    SAN_XIA
                }
                CHU_YI -> {
                    CHU_YI
                }
                CHU_ER -> {
                    CHU_ER
                }
                CHU_SAN -> {
                    CHU_SAN
                }
                CHU_SI -> {
                    CHU_SI
                }
                GAO_YI -> {
                    GAO_YI
                }
                GAO_ER_WEN -> {
                    GAO_ER_WEN
                }
                GAO_ER_LI -> {
                    GAO_ER_LI
                }
                GAO_SAN_WEN -> {
                    GAO_SAN_WEN
                }
                GAO_SAN_LI -> {
                    GAO_SAN_LI
                }

                XIAO_XUE -> {
                    XIAO_XUE
                }
                CHU_ZHONG -> {
                    CHU_ZHONG
                }
                GAO_ZHONG -> {
                    GAO_ZHONG
                }
                else -> null
            }
        }


        /**
         * Any code outside the table gives an empty string, which parseRevert would turn back into
         * 1 rather than the original value.
         */
        fun parseMsg(@GradeDef stage: Int): String {
            return when (stage) {
                XIAO_SI -> "小学四年级"
                XIAO_WU -> "小学五年级"
                XIAO_LIU -> "小学六年级"
                SAN_XIA ->"小学三年级以下"
                CHU_YI -> "初一"
                CHU_ER -> "初二"
                CHU_SAN -> "初三"
                CHU_SI -> "初四"

                GAO_YI -> "高一"
                GAO_ER_WEN -> "高二文"
                GAO_ER_LI -> "高二理"
                GAO_SAN_WEN -> "高三文"
                GAO_SAN_LI -> "高三理"

                XIAO_XUE -> "小学"
                CHU_ZHONG -> "初中"
                GAO_ZHONG -> "高中"
                else -> ""
            }
        }

    }
}
