/*
 * Reads a QuestionTypeBean from the intent extra "key_data" and shows it in ExplanationFragment
 * inside container_explain. Each click the fragment reports is sent on to the static clickEvent.
 * The caller sets clickEvent, which is shared by every instance of this activity.
 */
package com.allalix.fudao.afterclass.explanation

import android.annotation.SuppressLint
import android.os.Bundle
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionTypeBean

class ExplanationActivity: BaseActivity() {

    companion object {
        /**
         * Defaults to a no-op, so a click does nothing until a caller assigns a handler.
         */
        var clickEvent:()->Unit={}
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayout.activity_explanation)
        // Because of as? and ?:, a missing extra or one of another type gives a default bean
        // instead of a crash.
        val explainBean = intent.getSerializableExtra("key_data") as? QuestionTypeBean ?: QuestionTypeBean()
        // The lambda ignores the fragment it receives. It reads clickEvent when the click happens,
        // so a handler assigned later still runs.
        addFragment(ExplanationFragment.createFragment(explainBean){
            clickEvent()
        }, HomeworkId.container_explain, "ExplanationFragment")
    }
}
