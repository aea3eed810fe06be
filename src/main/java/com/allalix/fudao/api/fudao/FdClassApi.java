package com.allalix.fudao.api.fudao;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.base.YxBaseActivity;
import com.allalix.hfs.fudao.mvp.BaseActivity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo;

import io.reactivex.Flowable;

/**
 * ARouter provider for the class module; callers obtain the implementation by this interface type.
 */
public interface FdClassApi extends IProvider {
    /**
     * 进入辅导课中心
     *
     * @param activity activity
     */
    void openClassDetail(YxBaseActivity activity);

    /**
     * 加入课程
     *
     * @param classBasicInfo classInfo
     * @param activity       activity
     */
    void joinClass(ClassBasicInfo classBasicInfo, YxBaseActivity activity);

    /**
     * 取消课程
     *
     * @param classBasicInfo classInfo
     * @param activity       activity
     */
    void cancelClass(ClassBasicInfo classBasicInfo, YxBaseActivity activity);

    /**
     * 预约课程
     *
     * @param classBasicInfo classInfo
     * @param activity       activity
     */
    void enrollClass(ClassBasicInfo classBasicInfo, YxBaseActivity activity);

    /**
     * 显示老师信息
     *
     * @param teacherInfo teacherInfo
     * @param activity    activity
     */
    void showTeacherInfo(TeacherInfo teacherInfo, BaseActivity activity);

    /**
     * Publishes VersionControlInfo through b; what and when it emits is left to the
     * implementation.
     */
    Flowable<VersionControlInfo> observeState();

    /**
     * 初始化模块
     *
     * @param app       app
     * @param liveAppId liveAppId
     */
    void initClassModule(Application app, int liveAppId);

    boolean isClassActive();

    /**
     * Returns nothing, so callers cannot tell whether anything was running before the call.
     */
    void stop();
}
