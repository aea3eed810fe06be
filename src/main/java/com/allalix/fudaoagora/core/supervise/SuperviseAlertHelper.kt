/*
 * Turns classroom broadcaster join and leave states into status text shown in one TextView. Each
 * update cancels any pending hide, stores a mapped LocalState, then redraws from that state. A
 * main-looper Handler schedules delayed hides of the view. It also schedules the leave action
 * after the class-ended hint. The other methods write text straight into the same view, so the
 * latest call decides what is shown.
 */
package com.allalix.fudaoagora.core.supervise

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.classroom.ClassSession

class SuperviseAlertHelper(activity: SuperviseActivity, private val stateView:TextView, private val leaveAction:()->Unit) {
    /**
     * Each update overwrites this before refreshStatus reads it.
     */
    private var state= LocalState.ALL_NOT_IN
    /**
     * Bound to the main looper, so the delayed runnables change the view on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One instance is shared by the ALL_JOINED delay and the resume hint. Because of that,
     * removeCallbacks(hideRunnable) cancels both kinds of pending hide.
     */
    private val hideRunnable = Runnable {
        if (stateView.visibility==View.VISIBLE){
            stateView.visibility=View.GONE
        }
    }
    private val leaveRunnable= Runnable {
        leaveAction()
    }


    fun updateForJoinState(state:ClassSession.BroadcasterJoinState) {
        // Without this, a hide still pending from an earlier ALL_JOINED or resume hint could blank
        // the message set next.
        handler.removeCallbacks(hideRunnable)
        this.state=mapJoinState(state)
        refreshStatus()

    }

    /**
     * Pending hides are not cancelled here. A second call within 5 s leaves the earlier post in
     * place, and that post hides the view 5 s after the first call.
     */
    fun showResumeHint(){
        if (stateView.visibility!=View.VISIBLE)
            stateView.visibility=View.VISIBLE
        stateView.text="课堂恢复，请继续上课"
        handler.postDelayed(hideRunnable,5000L)
    }




    fun updateForLeftState(state:ClassSession.BroadcasterLeftState) {
        handler.removeCallbacks(hideRunnable)

        // The same cancel-map-refresh order as updateForJoinState.
        this.state=mapLeftState(state)
        refreshStatus()
    }



    /**
     * A one-to-one mapping. As an exhaustive when expression, it stops compiling if
     * BroadcasterJoinState gains a constant that is not handled here.
     */
    private fun mapJoinState(state: ClassSession.BroadcasterJoinState): LocalState {
        return when(state){
            ClassSession.BroadcasterJoinState.ALL_NOT_IN ->{
                LocalState.ALL_NOT_IN
            }
            ClassSession.BroadcasterJoinState.ALL_ALREADY_IN ->{
                LocalState.ALL_ALREADY_IN
            }
            ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN ->{
                LocalState.TEACHER_ALREADY_IN
            }
            ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN ->{
                LocalState.STUDENT_ALREADY_IN
            }
            ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED ->{
                LocalState.ONLY_TEACHER_JOINED
            }
            ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED ->{
                LocalState.ONLY_STUDENT_JOINED
            }
            ClassSession.BroadcasterJoinState.ALL_JOINED ->{
                LocalState.ALL_JOINED
            }
        }
    }

    /**
     * Waiting, joined and left states make the view visible with a message. ALL_ALREADY_IN hides
     * it at once, and ALL_JOINED hides it after a delay.
     */
    private fun refreshStatus(delayMilLis:Long=0L) {

        when(state){
           LocalState.ALL_NOT_IN->{
               Log.i("ClassInfo","S + T : all not in")
               if (stateView.visibility!=View.VISIBLE)
               stateView.visibility=View.VISIBLE
               stateView.text="师生都不在课堂，等待师生进入课堂"
           }
           LocalState.STUDENT_ALREADY_IN->{
               Log.i("ClassInfo","S + T : student already in")
               if (stateView.visibility!=View.VISIBLE)
                   stateView.visibility=View.VISIBLE
               stateView.text="学生在课堂，等待老师进入课堂"
           }
           LocalState.TEACHER_ALREADY_IN->{
               Log.i("ClassInfo","S + T : teacher already in")
               if (stateView.visibility!=View.VISIBLE)
                   stateView.visibility=View.VISIBLE
               stateView.text="老师在课堂，等待学生进入课堂"
           }
           LocalState.ALL_ALREADY_IN->{
               Log.i("ClassInfo","S + T : all already in")
               if (stateView.visibility==View.VISIBLE)
                   stateView.visibility=View.GONE
           }
           LocalState.ONLY_STUDENT_JOINED->{
               Log.i("ClassInfo","S + T : only student joined")
               if (stateView.visibility!=View.VISIBLE)
                   stateView.visibility=View.VISIBLE
               stateView.text="学生进入课堂"

           }
           LocalState.ONLY_TEACHER_JOINED->{
               Log.i("ClassInfo","S + T : only teacher joined")
               if (stateView.visibility!=View.VISIBLE)
                   stateView.visibility=View.VISIBLE
               stateView.text="老师进入课堂"

           }
           // The text is not changed here, so whatever was shown before stays up for 3 s. Any
           // later update cancels this hide.
           LocalState.ALL_JOINED->{
               Log.i("ClassInfo","S + T : all joined")
               handler.postDelayed(hideRunnable,3000L)
           }
            LocalState.TEACHER_LEFT->{
                Log.i("ClassInfo","S + T : teacher left")
                if (stateView.visibility!=View.VISIBLE)
                    stateView.visibility=View.VISIBLE
                stateView.text="老师退出课堂"


            }
            LocalState.STUDENT_LEFT->{
                Log.i("ClassInfo","S + T : student left")
                if (stateView.visibility!=View.VISIBLE)
                    stateView.visibility=View.VISIBLE
                stateView.text="学生退出课堂"

            }
            LocalState.ALL_LEFT->{
                Log.i("ClassInfo","S + T : all left")
                if (stateView.visibility!=View.VISIBLE)
                    stateView.visibility=View.VISIBLE
                stateView.text="师生双方退出课堂"

            }
        }

    }

    /**
     * Maps the leave states to their own LocalState constants, so refreshStatus handles join and
     * leave states in one when.
     */
    private fun mapLeftState(state: ClassSession.BroadcasterLeftState): LocalState {
        return when(state){
            ClassSession.BroadcasterLeftState.ALL_LEFT ->{
                LocalState.ALL_LEFT
            }
            ClassSession.BroadcasterLeftState.TEACHER_LEFT ->{
                LocalState.TEACHER_LEFT
            }
            ClassSession.BroadcasterLeftState.STUDENT_LEFT->{
                LocalState.STUDENT_LEFT
            }
        }
    }

    enum  class LocalState(private val value:Int) {
        ALL_JOINED(3001),
        ONLY_STUDENT_JOINED(3002),
        ONLY_TEACHER_JOINED(3003),
        STUDENT_ALREADY_IN(3004),
        TEACHER_ALREADY_IN(3005),
        ALL_ALREADY_IN(3006),
        ALL_NOT_IN(3007),
        ALL_LEFT(3501),
        STUDENT_LEFT(3502),
        TEACHER_LEFT(3503);
    }

    /**
     * leaveRunnable is never removed by the update methods. leaveAction therefore runs 3 s later
     * whatever states arrive in between. A hide still pending from before can also clear this text
     * early.
     */
    fun showClassEndedHint() {
        if (stateView.visibility!=View.VISIBLE)
            stateView.visibility=View.VISIBLE
        stateView.text="已下课，监课即将关闭"
        handler.postDelayed(leaveRunnable,3000L)
    }

    /**
     * Embeds the error's code and reason in the message. No hide is scheduled, so it stays until
     * the next update or hint.
     */
    fun showSuperviseError(error:ClassRoomError) {
        if (stateView.visibility!=View.VISIBLE)
            stateView.visibility=View.VISIBLE
        stateView.text="监课异常(${error.classRoomErrorCode.code+error.reason})正在尝试自动恢复，请等待或者退出课堂重新进入"
    }

}
