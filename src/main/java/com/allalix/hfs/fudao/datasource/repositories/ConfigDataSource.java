/*
 * Declares reads of remote configuration as Flowables: TCP gate entries, up-mic, appointment,
 * class and lesson resource settings.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonResourceConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TCPGateInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UpMicConfigResp;

import io.reactivex.Flowable;

import java.util.List;

public interface ConfigDataSource {

    /**
     * This is the only call here whose Flowable carries a bare list with no HfsResult envelope, so
     * a caller has nothing to unwrap before reading the gate entries.
     */
    Flowable<List<TCPGateInfo>> loadTcpGateInfos();

    Flowable<HfsResult<UpMicConfigResp>> loadUpMicConfig();

    Flowable<HfsResult<AppointmentConfig>> loadAppointmentConfig();

    Flowable<HfsResult<ClassConfig>> loadClassConfig();

    /**
     * Named with get rather than load like the other reads, but shaped the same way, as an
     * HfsResult Flowable.
     */
    Flowable<HfsResult<LessonResourceConfig>> getLessonResourceConfig();
}
