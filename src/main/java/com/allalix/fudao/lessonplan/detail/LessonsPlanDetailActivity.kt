/*
 * Hosts LessonsPlanDetailFragment in the lesson container. It passes the "from" id and the
 * GoodsInfo extra on as fragment arguments. It closes itself when a result with request code 100
 * comes back OK.
 */
package com.allalix.fudao.lessonplan.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.jetbrains.anko.support.v4.withArguments

class LessonsPlanDetailActivity : BaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 100 together with RESULT_OK finishes this activity. A cancelled result
        // or any other request code leaves it open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LessonLayouts.activity_lesson_feedback)
        val packagePlanId =  intent.getStringExtra("from")
        // Precondition: the starter must put a GoodsInfo under "goodsInfo", because the non-null
        // cast throws if the extra is missing.
        val goodsInfo= intent.getSerializableExtra("goodsInfo") as GoodsInfo
        // The fragment reads these values under the keys "from" and "lesson_plan_goods_info", not
        // under the activity's extra names.
        val f = LessonsPlanDetailFragment().withArguments(Pair("from", packagePlanId),
                Pair("lesson_plan_goods_info", goodsInfo))
        addFragment(f, LessonIds.container, "LessonsPlanDetailFragment")
    }
}
