/*
 * Runs a self-assessment screen that pages through a list of exercises, one child fragment per
 * exercise, and lets the user grade the page shown as right, half right or wrong. The exercise
 * list arrives in the fragment arguments. It is read in onActivityCreated before the views are
 * wired, and it then sizes both the pager adapter and the "current/total" counter. A shared
 * QuestionTimer starts when the view is set up, records start and end per page index as the user
 * swipes, and stops when the view is destroyed. Grade taps restyle the three option rows and pass
 * a level to the page in currentPage, which is found through the adapter's map of created
 * fragments.
 */
package com.allalix.fudao.self

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.allalix.commonlog.utils.ByteUtil
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.practice.SubjectivePracticeFragment
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.QuestionTimer
import com.allalix.fudao.exercise.utils.TimerLocal
import com.allalix.fudao.res.AppointmentIds
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbQuestion
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import org.jetbrains.anko.runOnUiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat

/**
 * Hosts the pager. Every view lookup here uses view!!, so these methods must only run while the
 * fragment's view exists.
 */
class SelfAssessmentGeneralFragment : BaseFragment() {

    companion object Factory {

        /**
         * Puts the list under the same key that loadExerciseList reads back. A fragment built
         * without this call ends up with an empty list and a pager with no pages.
         */
        fun newInstance(exerciseInfoList: ArrayList<ExerciseInfo>): SelfAssessmentGeneralFragment {
            val fragment = SelfAssessmentGeneralFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_exercise_info", exerciseInfoList)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var exerciseList: List<ExerciseInfo> = ArrayList()
    private val timeFormatter = SimpleDateFormat("mm:ss")
    /**
     * Index of the page the grade buttons act on. It starts at 0 to match the pager's first page
     * and changes only in onPageSelected.
     */
    private var currentPage = 0

    // 从本地 assets 读取的模拟题目数据，解析失败时为 null
    private val kBSubInfo: KbQuestion? by lazy {
        val gson = Gson()
        var kBSubInfo: KbQuestion?
        val json = ByteUtil.getText(requireContext(), "practiceSubMock.json")
        try {
            val type = object : TypeToken<KbQuestion>() {
            }.type
            kBSubInfo = gson.fromJson<KbQuestion>(json, type)
        } catch (jse: JsonSyntaxException) {
            kBSubInfo = null
        }
        kBSubInfo
    }

    private val kBObjInfo: KbQuestion? by lazy {
        val gson = Gson()
        var kBObjInfo: KbQuestion?
        val json = ByteUtil.getText(requireContext(), "practiceObjMock.json")
        try {
            val type = object : TypeToken<KbQuestion>() {
            }.type
            kBObjInfo = gson.fromJson<KbQuestion>(json, type)
        } catch (jse: JsonSyntaxException) {
            kBObjInfo = null
        }
        kBObjInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragmentSelfAssessmentGeneral, container, false)
    }

    /**
     * loadExerciseList must come first, because initView reads exerciseList for the total count
     * and for the adapter's page count.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadExerciseList()
        initView()
    }

    /**
     * type is 0 for right, 1 for half and 2 for wrong, and any other value only clears the
     * selection through resetDrawables. It is one less than the level passed to grade: for
     * example, the half row calls updateResultStyle(1) and then grade(2).
     */
    private fun updateResultStyle(type: Int) {
        resetDrawables()
        when (type) {
            0 -> { // 正确
                view!!.findViewById<LinearLayout>(ViewIds.rightLl).apply {
                    background = ContextCompat.getDrawable(requireContext(), AppointmentIds.rightSelectedBg)
                }

                view!!.findViewById<TextView>(ViewIds.rightTv).apply {
                    setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionSelectedText))
                    val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.rightSelectedIcon)
                    drawable?.let {
                        // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                        // are set from its minimum size first. If they were left unset, the icon
                        // would have zero size.
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        setCompoundDrawables(it, null, null, null)
                    }
                }
            }
            1 -> { // 半对
                view!!.findViewById<LinearLayout>(ViewIds.halfLl).apply {
                    background = ContextCompat.getDrawable(requireContext(), AppointmentIds.halfSelectedBg)
                }
                view!!.findViewById<TextView>(ViewIds.halfTv).run {
                    val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.halfSelectedIcon)
                    drawable?.let {
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        setCompoundDrawables(it, null, null, null)
                    }
                    setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionSelectedText))
                }
            }
            2 -> { // 错误
                view!!.findViewById<LinearLayout>(ViewIds.wrongLl).apply {
                    background = ContextCompat.getDrawable(requireContext(), AppointmentIds.wrongSelectedBg)
                }
                view!!.findViewById<TextView>(ViewIds.wrongTv).run {
                    val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.wrongSelectedIcon)
                    drawable?.let {
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        setCompoundDrawables(it, null, null, null)
                    }
                    setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionSelectedText))
                }
            }
        }

    }

    /**
     * Puts all three rows back to the normal background, icon and text colour, so that after
     * updateResultStyle only the chosen row stays highlighted.
     */
    private fun resetDrawables() {
        view!!.findViewById<LinearLayout>(ViewIds.rightLl).apply {
            background = ContextCompat.getDrawable(requireContext(), AppointmentIds.optionNormalBg)
        }
        view!!.findViewById<LinearLayout>(ViewIds.halfLl).apply {
            background = ContextCompat.getDrawable(requireContext(), AppointmentIds.optionNormalBg)
        }
        view!!.findViewById<LinearLayout>(ViewIds.wrongLl).apply {
            background = ContextCompat.getDrawable(requireContext(), AppointmentIds.optionNormalBg)
        }
        view!!.findViewById<TextView>(ViewIds.rightTv).apply {
            val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.rightNormalIcon)
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                setCompoundDrawables(it, null, null, null)
            }
        }
        view!!.findViewById<TextView>(ViewIds.halfTv).run {
            val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.halfNormalIcon)
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                setCompoundDrawables(it, null, null, null)
            }
        }
        view!!.findViewById<TextView>(ViewIds.wrongTv).run {
            val drawable = ContextCompat.getDrawable(requireActivity(), AppointmentIds.wrongNormalIcon)
            drawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                setCompoundDrawables(it, null, null, null)
            }
        }
        view!!.findViewById<TextView>(ViewIds.rightTv).setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionNormalText))
        view!!.findViewById<TextView>(ViewIds.halfTv).setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionNormalText))
        view!!.findViewById<TextView>(ViewIds.wrongTv).setTextColor(ContextCompat.getColor(requireContext(), ColorIds.optionNormalText))
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        view!!.findViewById<ImageView>(ViewIds.backIv).setOnClickListener {
            showExitDialog()
        }
        // The counter starts at 1 because the pager opens on position 0. For example, with 5
        // exercises it reads 1 and /5.
        view!!.findViewById<TextView>(ViewIds.currentIndexTv).text = "1"
        view!!.findViewById<TextView>(ViewIds.totalCountTv).text = "/" + exerciseList.size
        // 计时回调在主线程刷新已用时间
        QuestionTimer.start { duration ->
            context?.let {
                it.runOnUiThread {
                    // duration is divided by 1000 before formatting, so it is taken in
                    // milliseconds and truncated to whole seconds: 65,400 becomes 65. The safe
                    // calls make a tick that arrives after the context or view is gone do nothing.
                    view?.findViewById<TextView>(ViewIds.timeTv)?.text = TimerLocal.formatTime((duration / 1000).toInt())
                }
            }
        }
        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).apply {
            adapter = ExercisePagerAdapter()
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // stay instantiated and in the adapter's map while the user moves between nearby
            // pages.
            offscreenPageLimit = 3
        }
        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The end must be recorded under the old index before currentPage is overwritten,
                // or the time would be booked to the new page.
                QuestionTimer.recordEnd(currentPage)
                currentPage = position
                QuestionTimer.recordStart(currentPage)

                // Returns when the view is gone or lacks the top bar, so the view!! below is not
                // reached. The timer bookkeeping above still runs in that case.
                if (view?.findViewById<ConstraintLayout>(ViewIds.topBarCl) == null) {
                    return
                }
                view!!.findViewById<TextView>(ViewIds.currentIndexTv).apply {
                    // Positions are 0-based and the shown index is 1-based, so position 2 shows 3.
                    text = "${position + 1}"
                }
            }
        })
        // Each row first restyles itself and then sends its level to the current page.
        view!!.findViewById<LinearLayout>(ViewIds.rightLl).onClick {
            updateResultStyle(0)
            grade(1)
        }
        view!!.findViewById<LinearLayout>(ViewIds.halfLl).onClick {
            updateResultStyle(1)
            grade(2)
        }
        view!!.findViewById<LinearLayout>(ViewIds.wrongLl).onClick {
            updateResultStyle(2)
            grade(3)
        }
    }

    /** The page shown keeps the grade (1 right, 2 half, 3 wrong) and hands in the practice's grades. */
    private fun grade(level: Int) {
        // The lookup yields null when no fragment was instantiated at currentPage, and the as?
        // cast yields null for pages that are not SubjectivePracticeFragment. In both cases the
        // grade is dropped, while the row keeps its new style.
        val pager = view!!.findViewById<HackyViewPager>(ViewIds.viewPager)
        ((pager.adapter as ExercisePagerAdapter).fragments[currentPage] as? SubjectivePracticeFragment)?.changeClickStatus(level)
    }

    private fun loadExerciseList() {
        // A missing argument, or a value of another type, leaves an empty list, so the pager has
        // no pages and the total reads /0.
        @Suppress("UNCHECKED_CAST")
        val tmpList = arguments?.getSerializable("key_exercise_info") as? ArrayList<ExerciseInfo>
        if (tmpList == null) {
            exerciseList = ArrayList()
        } else {
            exerciseList = tmpList
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timer that initView started for this view.
        QuestionTimer.stop()
    }

    private fun showExitDialog() {

        // The negative button has no handler and only dismisses the dialog, leaving the user on
        // the current question. The positive one closes the screen in the way the host expects: it
        // finishes the activity when the data source reports activity mode, and otherwise pops the
        // top entry of the activity's fragment back stack.
        showDialogView1aFromFragment(this) {
            setDialogTitle("提交提醒")
            setContent("锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？")
            setNegativeButton("继续作答")
            setPositiveButton("保存并退出"
            ) { _ ->
                val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
                if (dataSource.isActivityMode()) {
                    requireActivity().finish()
                } else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        }.show()
    }


    /**
     * Uses childFragmentManager because its pages are nested inside this fragment. fragments maps
     * each position to its page so that grade can reach the one shown.
     */
    inner class ExercisePagerAdapter : FragmentStatePagerAdapter(childFragmentManager) {
        val fragments = SparseArray<PracticeBaseFragment>()


        override fun getCount(): Int {
            return exerciseList.size
        }

        override fun getItem(position: Int): Fragment {
            // The base adapter calls this only when it holds no fragment for the position, to
            // build a new page from that position's exercise.
            return PracticeBaseFragment.create(exerciseList[position], 4, 3)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // The base call either returns the page it already holds for the position or builds
            // one through getItem. Recording the result here keeps the map current after pages are
            // recreated, for example after state restore.
            val fragment = super.instantiateItem(container, position)
                    as PracticeBaseFragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {

            val fragment = `object` as PracticeBaseFragment
            // Casts to PracticeBaseFragment, then lets the base adapter mark this page as the one
            // visible to the user.
            super.setPrimaryItem(container, position, `object`)
        }

    }

}
