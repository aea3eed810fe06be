/*
 * Pairs a presenter and a view for a recommended package list. The view shows PeriodPackage items
 * and also extends DefaultView and RefreshAble, and each side is typed to the other.
 */
package com.allalix.fudao.lessonplan.classpackage;

import com.allalix.base.DefaultView;
import com.allalix.base.RefreshAble;
import com.allalix.base.BasePresenter;
import com.allalix.base.BaseView;
import com.allalix.fudaobase.mvp.views.DataListView;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage;

public interface RecommendListContract {

    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView<Presenter>, DataListView<PeriodPackage>, DefaultView, RefreshAble {
    }
}
