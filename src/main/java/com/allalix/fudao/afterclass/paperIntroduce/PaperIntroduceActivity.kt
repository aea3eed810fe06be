package com.allalix.fudao.afterclass.paperIntroduce

import android.os.Bundle
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class PaperIntroduceActivity : BaseActivity() {


    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayout.activity_paper_introduce)
        val timeTableId = intent.getStringExtra("timeTableId")
        val type = intent.getStringExtra("key_of_practice_ype")
        // Either extra may be null when the intent lacks it; both are passed on unchanged to the
        // fragment.
        addFragment(this, PaperIntroduceFragment.newInstance(timeTableId, type), HomeworkId.frame_paperIntroduce, "PaperIntroduceFragment")

    }

}
