/*
 * Saves the practice's summed duration, then leaves the practice screen by either finishing the
 * activity or popping the back stack, depending on the DataSource.
 */
package com.allalix.fudao.dopractice.paper

import android.app.Dialog
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

internal class SaveAndExitCallback(private val builder: ExitDialogBuilder) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        with(builder.fragment) {
            // Store the time spent on the cached exercises before leaving
            ExerciseCacheHelper.getAllExerciseInfo(practiceId) {
                ExerciseCacheHelper.savePracticeDuration(practiceId, sumDuration(it))
            }
            // DataSource is resolved from the Kodein container on each call; true finishes the
            // whole host activity, while false only pops the activity's top back stack entry.
            if (DataSourceKodeinHolder.kodein().direct.instance<DataSource>().shouldFinishOnExit()) {
                requireActivity().finish()
            } else {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }
}
