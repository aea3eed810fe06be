/*
 * Maps the class session's join and leave states onto its own LocalState values and puts the
 * chosen state's text into one TextView, making that view visible. show records the state and then
 * calls showText. showText alone changes the view without touching state, so state holds only the
 * last value passed through show, onJoinStateChanged or onLeft.
 */
package com.allalix.fudaoagora.corev4.attend

import android.view.View
import android.widget.TextView
import com.allalix.fudao.v4.classroom.ClassSession

/**
 * Tells the listening parent who of the teacher and the student is in the class.
 */
class AttendAlertHelper(private val stateView: TextView) {

    /**
     * Each constant carries the message shown for it: the first four say who is present, the next
     * three who has just joined, and the last three who has left.
     */
    enum class LocalState(val text: String) {
        ALL_NOT_IN("老师和学生还未进入课堂"),
        STUDENT_ALREADY_IN("学生已在课堂，老师还未进入"),
        TEACHER_ALREADY_IN("老师已在课堂，学生还未进入"),
        ALL_ALREADY_IN("老师和学生都在课堂"),
        ONLY_STUDENT_JOINED("学生进入课堂"),
        ONLY_TEACHER_JOINED("老师进入课堂"),
        ALL_JOINED("老师和学生都已进入课堂"),
        TEACHER_LEFT("老师退出课堂"),
        STUDENT_LEFT("学生退出课堂"),
        ALL_LEFT("老师和学生都已退出课堂")
    }

    /**
     * Starts at ALL_NOT_IN, and only show can change it.
     */
    var state = LocalState.ALL_NOT_IN
        private set

    /**
     * The when is used as a value, so it must cover every join state; a new session state will not
     * compile until it gets a branch here.
     */
    fun onJoinStateChanged(joinState: ClassSession.BroadcasterJoinState) = show(when (joinState) {
        ClassSession.BroadcasterJoinState.ALL_NOT_IN -> LocalState.ALL_NOT_IN
        ClassSession.BroadcasterJoinState.ALL_ALREADY_IN -> LocalState.ALL_ALREADY_IN
        ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN -> LocalState.TEACHER_ALREADY_IN
        ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN -> LocalState.STUDENT_ALREADY_IN
        ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED -> LocalState.ONLY_TEACHER_JOINED
        ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED -> LocalState.ONLY_STUDENT_JOINED
        ClassSession.BroadcasterJoinState.ALL_JOINED -> LocalState.ALL_JOINED
    })

    fun onLeft(leftState: ClassSession.BroadcasterLeftState) = show(when (leftState) {
        ClassSession.BroadcasterLeftState.ALL_LEFT -> LocalState.ALL_LEFT
        ClassSession.BroadcasterLeftState.STUDENT_LEFT -> LocalState.STUDENT_LEFT
        ClassSession.BroadcasterLeftState.TEACHER_LEFT -> LocalState.TEACHER_LEFT
    })

    fun show(state: LocalState) {
        this.state = state
        showText(state.text)
    }

    /**
     * Leaves state unchanged, so free text such as an error notice does not count as a LocalState.
     */
    fun showText(text: String) {
        stateView.text = text
        stateView.visibility = View.VISIBLE
    }
}
