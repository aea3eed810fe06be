/*
 * Service-provider contract that builds the tuition module's fragments (account, order, payment,
 * refund, student account, tuition, lesson period) and adds goods to, or replaces goods in, a
 * given fragment. The nested defaults helper lets callers leave out trailing arguments. Each bit
 * set in index swaps the matching argument for 0 or false before the call is forwarded to the
 * interface method, and a non-null param throws.
 */
package com.allalix.fudao.api.tuition;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo;

public interface TuitionApi extends IProvider {

    final class TuitionApiDefaults {

        public static Fragment newLessonPeriod4PhoneFragment(TuitionApi api, int studentId, int index, Object param) {
            if (param != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: newLessonPeriod4PhoneFragment");
            }
            // Bit 1 selects the studentId default of 0.
            if ((index & 1) != 0) {
                studentId = 0;
            }
            return api.newLessonPeriod4PhoneFragment(studentId);
        }

        public static Fragment newStudentAccountFragment(TuitionApi api, int studentId, boolean isPayVisible, boolean isLessonPeriodVisible, int index, Object param) {
            if (param != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: newStudentAccountFragment");
            }
            // Bits 2 and 4 clear isPayVisible and isLessonPeriodVisible. studentId has no default
            // here, so bit 1 is not checked. Index 6 forwards (studentId, false, false).
            if ((index & 2) != 0) {
                isPayVisible = false;
            }
            if ((index & 4) != 0) {
                isLessonPeriodVisible = false;
            }
            return api.newStudentAccountFragment(studentId, isPayVisible, isLessonPeriodVisible);
        }

        public static Fragment newTuitionFragment(TuitionApi api, int studentId, boolean isPayVisible, int index, Object param) {
            if (param != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: newTuitionFragment");
            }
            // Index 3 forwards (0, false); index 2 keeps studentId and only hides the pay option.
            if ((index & 1) != 0) {
                studentId = 0;
            }
            if ((index & 2) != 0) {
                isPayVisible = false;
            }
            return api.newTuitionFragment(studentId, isPayVisible);
        }
    }

    Fragment newAccountFragment();

    Fragment newOrderFragment();

    Fragment newPaymentFragment(int id);

    Fragment newRefundFragment();

    Fragment newStudentAccountFragment(int studentId, boolean isPayVisible, boolean isLessonPeriodVisible);

    Fragment newTuitionFragment(int studentId, boolean isPayVisible);

    Fragment newLessonPeriod4PhoneFragment(int studentId);

    void addGoods(Fragment fragment, int productType, GoodsInfo mGoodsInfo);

    void replaceWithGoods(Fragment fragment, int productType, GoodsInfo mGoodsInfo);
}
