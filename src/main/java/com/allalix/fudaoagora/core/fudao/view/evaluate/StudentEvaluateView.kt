/*
 * Runs the student's end-of-lesson evaluation. On show it uses the supplied course info or fetches
 * it, then uses the lesson type and lesson length to choose between the rating dialog and closing
 * the activity. The dialog is built once and re-shown on later calls. Submitting checks the star
 * rating and the labels, posts the evaluation (plus a bean payment for paid lessons), then hands
 * off to onFinishEvaluate, which may show a credit summary before finish closes the activity.
 * State shared across methods is the single inflated evaluation view, the cached dialog and two
 * preference keys, and every subscription goes into the caller's compositeDisposable.
 */
package com.allalix.fudaoagora.core.fudao.view.evaluate

import android.app.Dialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.res.ColorIds
import com.res.DimenRes
import com.res.LayoutIds
import com.res.StringIds
import com.res.ViewIds
import com.github.salomonbrys.kodein.o
import com.google.gson.Gson
import com.allalix.base.subscribeSafely
import com.allalix.hfs.fudao.AppInfo2
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OperationCode
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.repositories.TaskDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.DialogViewA02
import com.allalix.ui2.NewDialog
import com.allalix.yxsp.YxSP
import app.log.AppLogger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.g

/**
 * A null courseInfo makes checkPayAndShow fetch it by lessonKey. durationSeconds is compared in
 * minutes against config thresholds, and readOnly only disables the bean rating bar.
 */
class StudentEvaluateView(
        val activity: BaseActivity,
        private val lessonKey: String,
        private val teacherInfoId: String,
        private val lessonType: LessonType,
        private val readOnly: Boolean,
        private val durationSeconds: Long,
        private val courseInfo: CourseExtensionInfo?,
        private val compositeDisposable: CompositeDisposable): EvaluteView {
  /**
   * Collaborators are resolved once per instance from the injector, keyed by the binding classes
   * declared at the end of this class.
   */
  private val taskDataSource = DataSourceInjector.getInstance().getKodein().c(TaskDataSourceBinding(), null)
  private val fudaoDataSource = DataSourceInjector.getInstance().getKodein().c(FudaoDataSourceBinding(), null)
  private val afdDataSource = DataSourceInjector.getInstance().getKodein().c(AfdDataSourceBinding(), null)
  private val sharedPrefs = DataSourceInjector.getInstance().getKodein().c(YxSPBinding(), null)
  private val configCache = DataSourceInjector.getInstance().getKodein().c(GlobleConfigCacheBinding(), null)
  private val layoutInflater = LayoutInflater.from(activity)

  /**
   * Inflated once with no parent, so the same view keeps its ratings and label selections each
   * time the dialog is re-shown.
   */
  private val view = layoutInflater.inflate(LayoutIds.student_evaluate, null)
  private val starRating = view.findViewById<RatingBar>(ViewIds.ratingbarStu)
  /**
   * Only the bean bar follows readOnly; the star bar and the labels stay editable.
   */
  private val beanRating = view.findViewById<RatingBar>(ViewIds.ratingbarStuBean).apply {
    isEnabled = !readOnly
  }
  /**
   * Each label's selected flag is its chosen state: postEvaluate reads it and restoreLocalEvaluate
   * sets it, with lable1 to lable8 mapped to indices 0 to 7.
   */
  private val lable1 = view.findViewById<TextView>(ViewIds.lable1).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable2 = view.findViewById<TextView>(ViewIds.lable2).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable3 = view.findViewById<TextView>(ViewIds.lable3).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable4 = view.findViewById<TextView>(ViewIds.lable4).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable5 = view.findViewById<TextView>(ViewIds.lable5).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable6 = view.findViewById<TextView>(ViewIds.lable6).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable7 = view.findViewById<TextView>(ViewIds.lable7).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  private val lable8 = view.findViewById<TextView>(ViewIds.lable8).apply {
    onClick { it.isSelected = !it.isSelected }
  }
  /**
   * Stays null until the first showEvaluateDialog, so the payBean and useLocalEvaluate given at
   * first creation stay fixed for later re-shows.
   */
  private var evaluateDialog: NewDialog? = null

  override fun show() {
    if (evaluateDialog != null) {
      evaluateDialog!!.reshow()
      return
    }
    checkPayAndShow()
  }
  /**
   * 结束辅导
   */
  private fun finish() {
    // Closes the activity 1000 ms after the toast rather than at once, after dropping any progress
    // indicator.
    activity.dismissProgress()
    activity.toast("正在结束辅导...")
    Flowable.just(true).delay(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribeSafely { activity.finish() }
  }
  /**
   * 检查是否需要支付豆豆
   */
  private fun checkPayAndShow() {
    // A supplied courseInfo skips the request; otherwise the fetched result is unwrapped to its
    // data by CourseInfoMapper.
    val flowable = courseInfo?.let { Flowable.just(it)
    } ?: afdDataSource.getCourseExtensionInfo(lessonKey).map(CourseInfoMapper)
    //这里先查询一下是否需要支付，再弹出评价框
    activity.showProgress()
    // Results are observed on the main thread because every branch shows a dialog or touches the
    // activity.
    val disposable = flowable.observeOn(AndroidSchedulers.mainThread())
            .b(Action { activity.dismissProgress() })
            .subscribe({
              // QA shows the bean section according to needPayDoudou. Other types show no bean
              // section, restore the last local evaluation and only evaluate lessons that lasted
              // long enough.
              when (lessonType) {
                LessonType.QA -> {
                  showEvaluateDialog(it.needPayDoudou)
                }
                LessonType.FREE -> {
                  // Float division keeps fractions, e.g. 90 s gives 1.5 minutes, so a threshold of
                  // 2 ends the lesson without evaluation.
                  if (durationSeconds / 60f >= configCache.freeLessonEvaluateMinutes()) {
                    showEvaluateDialog(false, true)
                  } else {
                    finish()
                  }
                }
                else -> {
                  if (durationSeconds / 60f >= configCache.lessonEvaluateMinutes()) {
                    showEvaluateDialog(false, true)
                  } else {
                    finish()
                  }
                }
              }
            }, {
              // Any failure still shows the dialog, with no bean section and no local restore,
              // whatever the lesson type.
              AppLogger.d("获取是否需要支付豆豆throwable=${it.message}")
              showEvaluateDialog(false)
            })
    disposable.addTo(compositeDisposable)
  }

  /**
   * 恢复本地评价内容
   */
  private fun restoreLocalEvaluate() {
    // Reads the JSON written by saveLocalEvaluate; when the parse gives null, the let block leaves
    // the view unchanged.
    val content = sharedPrefs.getString("local_Evaluate_Content", "")
    val localEvaluate = Gson().fromJson(content, LocalEvaluate::class.java)
    localEvaluate?.let {
      starRating.rating = localEvaluate.starNum.toFloat()
      // The order here must match postEvaluate's list; labels are only set, never cleared, so
      // existing selections remain.
      val lables = listOf(lable1, lable2, lable3, lable4, lable5, lable6, lable7, lable8)
      lables.forEachIndexed { index, textView ->
        if (localEvaluate.labalIndexs.contains(index)) {
          textView.isSelected = true
        }
      }
    }
  }
  /**
   * 评价结束后，决定是否显示学分弹窗
   */
  private fun onFinishEvaluate() {
    // QA and TEST close directly. Others show credits unless the credit dialog's checkbox has
    // stored false under show_credit_dialog, which defaults to true.
    if (LessonType.QA == lessonType || LessonType.TEST == lessonType) {
      finish()
    } else {
      val flag = sharedPrefs.getBoolean("show_credit_dialog", true)
      if (flag) {
        activity.showProgress("正在获取学分...", false)
        // Error and failure both just close; success builds the credit dialog, which dismisses
        // this progress itself.
        taskDataSource.getTaskResult(lessonKey)
                .subscribeResult({
                  finish()
                }, onFail = {
                  finish()
                }) {
                  showCreditDialog(it)
                }.addTo(compositeDisposable)
      } else {
        finish()
      }
    }
  }

  /**
   * 显示评价对话框
   * @param payBean 这一课是否是需要支付豆豆的课程
   * @param useLocalEvaluate 是否使用即时本地恢复
   */
  private fun showEvaluateDialog(payBean: Boolean, useLocalEvaluate: Boolean = false) {
    // The builder is captured only on first creation; later calls re-show the existing dialog.
    if (evaluateDialog == null) {
      evaluateDialog = DialogFactory.createA02Dialog(activity, PayEvaluateDialogBuilder(payBean, useLocalEvaluate))
    }
    val height = g.a(activity, 400)
    evaluateDialog?.showWithHeight(height)
  }
  /**
   * 提交评价
   */
  private fun postEvaluate(payBean: Boolean, dialog: Dialog) {
    // Collects the indices of selected labels so a successful unpaid submission can store them
    // locally.
    val localComment = arrayListOf<Int>()
    val score = starRating.rating
    // The rating is truncated, so anything below 1.0 counts as no stars and blocks submission.
    if (score.toInt() == 0) {
      activity.toast("请选择评星")
      return
    }
    val lableContent = StringBuilder()
    // Selected texts are joined with "、": picking lable2 and lable5 gives "text2、text5" and
    // localComment [1, 4].
    listOf(lable1, lable2, lable3, lable4, lable5, lable6, lable7, lable8).forEachIndexed { index, textView ->
      if (textView.isSelected) {
        localComment.add(index)
        lableContent.append(textView.text)
        lableContent.append("、")
      }
    }
    // Removes the trailing separator; if no label was selected the builder stays empty and the
    // next check refuses submission.
    if (lableContent.isNotEmpty()) {
      lableContent.deleteCharAt(lableContent.length - 1)
    }
    if (lableContent.isEmpty()) {
      activity.toast("请对本次辅导评价")
      return
    }
    val label = lableContent.toString()
    // The paid path needs at least 2 beans. The evaluation and the payment are sent side by side,
    // and only the payment's outcome closes the dialog.
    if (payBean) {
      val beanNum = beanRating.rating.toInt()
      if (beanNum >= 2) {
        activity.showProgress()
        fudaoDataSource.postEvaluate(lessonKey, lessonType, teacherInfoId, score, label)
                .subscribeResult({
                  AppLogger.d(it)
                }, onFail = {
                  AppLogger.d(it.msg)
                }).addTo(compositeDisposable)
        //支付豆豆，成功后关闭对话框，失败则提示原因
        fudaoDataSource.payDoudou(lessonKey, beanNum)
                .subscribeResult({
                  activity.toast(it.message ?: "未知错误")
                  AppLogger.error(it)
                }, onComplete = {
                  activity.dismissProgress()
                }, onFail = {
                  activity.toast(it.msg)
                  if (it.code == -1) {
                    AppLogger.error(it.msg)
                  }
                  if (it.code == 1004) {
                    dialog.dismiss()
                    onFinishEvaluate()
                  }
                }) {
                  activity.toast("豆豆支付成功")
                  dialog.dismiss()
                  onFinishEvaluate()
                }.addTo(compositeDisposable)
      } else {
        activity.toast("至少付2粒哦！")
      }
    } else {
      // In the unpaid path, the onComplete handler dismisses progress and dialog and moves to
      // onFinishEvaluate, while the success handler stores the local evaluation.
      activity.showProgress()
      fudaoDataSource.postEvaluate(lessonKey, lessonType, teacherInfoId, score, label)
              .subscribeResult({
                AppLogger.d(it)
              }, onComplete = {
                activity.dismissProgress()
                dialog.dismiss()
                onFinishEvaluate()
              }, onFail = {
                AppLogger.d(it.msg)
              }) {
                // Only FREE, FORMAL and TEST lessons save their evaluation; checkPayAndShow
                // restores it for non-QA lessons.
                if (lessonType == LessonType.FREE
                        || lessonType == LessonType.FORMAL
                        || lessonType == LessonType.TEST) {
                  //保存本地评价
                  val localEvaluate = LocalEvaluate(score, localComment, "")
                  saveLocalEvaluate(localEvaluate)
                }
                activity.toast("评价成功")
              }.addTo(compositeDisposable)
    }
  }
  /**
   * 保存评价到本地
   */
  private fun saveLocalEvaluate(localEvaluate: LocalEvaluate) {
    // Overwrites the single stored entry, so only the latest saved evaluation can be restored.
    val gson = Gson()
    val content = gson.toJson(localEvaluate)
    sharedPrefs.putString("local_Evaluate_Content", content)
  }
  /**
   * 显示学分获取对话框
   */
  private fun showCreditDialog(taskResult: TaskResult) {
    // Clears the progress that onFinishEvaluate showed before requesting task results.
    activity.dismissProgress()
    val root = activity.layoutInflater.inflate(LayoutIds.dialog_show_get_credit, null)
    val itemGroup = root.findViewById<LinearLayout>(ViewIds.layout_credit_items)
    val creditTv = root.findViewById<TextView>(ViewIds.tv_credit)
    val tvUnderstandCredit = root.findViewById<TextView>(ViewIds.tv_understand_credit)

    // When the flag is on, tapping the hint opens the credit strategy screen and closes this
    // activity; otherwise the hint becomes static restyled text.
    val flag = DataSourceInjector.getInstance().getKodein().c(CreditStrategyFlagBinding(), null).isCreditStrategyEnabled()
    if (flag) {
      tvUnderstandCredit.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          ARouter.getInstance().build("/fd_lesson/creditStrategyActivity").navigation()
          finish()
        }

      })
    } else {
      tvUnderstandCredit.text = "学分获取规则和礼物兑换等，用手机登录好分数APP!"
      tvUnderstandCredit.setTextColor(activity.resources.getColor(ColorIds.r07))
      tvUnderstandCredit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(DimenRes.T02))
    }
    // Checking stores false, so later evaluations skip the credit dialog; unchecking stores true
    // again.
    val cbNoTrip = root.findViewById<CheckBox>(ViewIds.cb_no_trip)
    cbNoTrip.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        sharedPrefs.putBoolean("show_credit_dialog", isChecked.not())
      }
    })
    // A running total shared by both request callbacks: items with creditSum 3 and then 2 show
    // "+3" and then "+5".
    var credit = 0
    val setItemValue: (View, CreditItem) -> Unit = { itemView, creditRecord ->
      val str = when (creditRecord.operation) {
        OperationCode.ATTEND_CLASS -> "今天上课时长已有%1d课时,奖励%2d学分"
        OperationCode.TEACHER_PRAISE -> "今天上课老师表扬了%1d次,奖励%2d学分"
        OperationCode.STUDENT_REWARD -> "今天上课感谢老师%1d次,奖励%2d学分"
        OperationCode.STUDENT_JUDGEMENT -> "今天课后评价老师%1d次,奖励%2d学分"
        else -> null
      }
      str?.let {
        itemView.findViewById<TextView>(ViewIds.tv_credit_item).text = str
                .format(creditRecord.count, creditRecord.creditSum)
      }
      credit += creditRecord.creditSum
      creditTv.text = "+$credit"
    }
    // The attend-class item is inserted at index 0, so it stays first whichever request returns
    // first.
    taskDataSource.getAttendClassCredit(lessonKey).subscribeResult {
      val classHourItem = activity.layoutInflater.inflate(LayoutIds.view_credit_item, null)
      setItemValue(classHourItem, it)
      itemGroup.addView(classHourItem, 0)
    }.addTo(compositeDisposable)
    // The other credit items are appended in the order returned, after the attend-class item.
    taskDataSource.getCreditItems(listOf(OperationCode.TEACHER_PRAISE, OperationCode.STUDENT_REWARD, OperationCode.STUDENT_JUDGEMENT))
            .subscribeResult {
              it.forEach {
                val classHourItem = activity.layoutInflater.inflate(LayoutIds.view_credit_item, null)
                setItemValue(classHourItem, it)
                itemGroup.addView(classHourItem)
              }
            }.addTo(compositeDisposable)
    // Shown right away while the items fill in as the requests return; it cannot be cancelled, and
    // its close button ends the activity.
    DialogFactory.createA02Dialog(activity) {
      setDialogTitle("今天上课除了收获知识，还有学分哦！")
      setContentView(root)
      setCancelable(false)
      setCancelButton("关闭") {
        finish()
      }
    }.show()
  }

  /**
   * Unwraps the fetched result to its data; used only when no courseInfo was passed in.
   */
  private object CourseInfoMapper: Function<HfsResult<CourseExtensionInfo>, CourseExtensionInfo> {
    override fun apply(t: HfsResult<CourseExtensionInfo>) = t.data
  }

  /**
   * Called by DialogFactory to fill the evaluation dialog when it is first created; it puts the
   * shared view in as content.
   */
  inner class PayEvaluateDialogBuilder(val payBean: Boolean,
                                       val useLocalEvaluate: Boolean): (DialogViewA02) -> Unit {
    override fun invoke(p1: DialogViewA02) {
      p1.setDialogTitle(p1.context.getString(StringIds.evaluateTeacher))
      // The bean group is visible only on the paid path, matching postEvaluate's bean check.
      view.findViewById<View>(ViewIds.beanGroup).visibility = if (payBean) View.VISIBLE else View.GONE
      if (useLocalEvaluate) {//使用的是即时恢复，恢复UI
        restoreLocalEvaluate()
      }
      p1.setContentView(view)
      p1.setCancelable(false)
      // The button passes the dialog to postEvaluate, which dismisses it itself once submission
      // succeeds.
      p1.setOkButton("提交", false) {
        postEvaluate(payBean, it)
      }
    }
  }
  /**
   * Typed keys for the injector lookups; CreditStrategyFlagBinding is resolved lazily in
   * showCreditDialog, the rest in the fields above.
   */
  class TaskDataSourceBinding : o<TaskDataSource>()
  class FudaoDataSourceBinding : o<FudaoDataSource>()
  class AfdDataSourceBinding : o<AfdDataSource>()
  class YxSPBinding : o<YxSP>()
  class GlobleConfigCacheBinding : o<GlobleConfigCache>()
  class CreditStrategyFlagBinding : o<AppInfo2>()
}
