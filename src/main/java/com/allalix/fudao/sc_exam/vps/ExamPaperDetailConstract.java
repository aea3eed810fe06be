/*
 * Contract for the exam paper detail screen: the view gets either the loaded detail or an error
 * signal.
 */
package com.allalix.fudao.sc_exam.vps;

import com.allalix.base.BaseView;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamPaperDetail;

public interface ExamPaperDetailConstract {
    interface View extends BaseView<ExamPaperDetailPresenter> {
        void onGetData(ExamPaperDetail examPaperDetail);

        void onGetDataError();
    }
}
