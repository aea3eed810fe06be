/*
 * Declares the ARouter provider contract for quick practice. Practice info is stored, read and
 * removed per room id. createPractise takes a CompositeDisposable and a result callback that
 * defaults to a no-op.
 */
package com.allalix.fudao.api.practice

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * 快练api接口
 */
interface PracticeApi : IProvider {
    fun updatePractise(roomId: String, practiseInfo: PractiseInfo)
    fun removePractise(roomId: String)
    fun getPractise(roomId: String): PractiseInfo?
    fun createPractise(context: Context, lessonID: String, videoUrl: String,
                       disposable: CompositeDisposable, onResult: (Int) -> Unit = {})
}
