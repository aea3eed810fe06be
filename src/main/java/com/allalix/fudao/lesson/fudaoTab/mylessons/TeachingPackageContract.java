/*
 * Pairs a presenter that loads period packages, package subjects and bought teaching packages with
 * a view that receives each result or its failure. Bought packages also have a separate empty
 * callback. The period argument is a nullable Integer, while subject is a plain int.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage;

import java.util.List;

public interface TeachingPackageContract {
    public interface Presenter {
        void getPeriodPackageList(Integer period);

        void getTeachingPackageSubjects();

        void getTeachingPackageListBought(int subject, Integer period);
    }

    public interface View {
        void setPeriodPackageList(List<PeriodPackage> list);

        void setPeriodError();

        void setTeachingPackageSubjects(List<Integer> subjects);

        void setSubjectError();

        void setTeachingPackageListBought(CommonList<TeachingPackage> bought);

        void setBoughtEmpty();

        void setBoughtError();
    }
}
