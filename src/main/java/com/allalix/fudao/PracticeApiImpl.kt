/*
 * Implements PracticeApi by delegation. Practice info is saved, loaded and removed by type string
 * through PractiseStorage.store. Starting a practice hands the caller's disposables and jump
 * callback to the PractiseHelper singleton.
 */
package com.allalix.fudao

import android.content.Context
import io.reactivex.disposables.CompositeDisposable
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.fudao.utils.PractiseStorage
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo

class PracticeApiImpl :PracticeApi {
    override fun updatePractise(type: String, data: PractiseInfo) {
        PractiseStorage.store.save(type, data)
    }

    override fun removePractise(type: String) {
        PractiseStorage.store.remove(type)
    }

    override fun getPractise(type: String): PractiseInfo? {
        return PractiseStorage.store.load(type)
    }

    override fun createPractise(ctx: Context, timeTableId: String, type: String, compositeDisposable: CompositeDisposable, jumpAble: (Int) -> Unit) {
        PractiseHelper.instance.startPractise(ctx, timeTableId, type, compositeDisposable, jumpAble)
    }

    /**
     * Nothing is set up here, because storage and helper are reached through their own singletons.
     */
    override fun init(context: Context) {
    }

}
