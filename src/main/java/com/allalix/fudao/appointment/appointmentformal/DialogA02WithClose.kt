/*
 * Builder that turns the settings collected by DialogBuilder into a dialogA02WithClose dialog with
 * a single action button. The positive, negative and positiveDismiss overrides record which button
 * was configured last, and build reads that flag. So of those calls, the last one decides which
 * button appears.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Activity
import android.content.DialogInterface
import com.allalix.ui2.DialogBuilder
import com.allalix.ui2.NewDialog

class DialogA02WithClose(
    activity: Activity
) : DialogBuilder(activity) {
    // true when the dialog shows the negative button instead of the positive one
    private var negativeClicked:Boolean = false

    override fun build(): NewDialog {
        return dialogA02WithClose(activity) {
            setCancelable(isCancelable)
            dialogTitle = title
            content = this@DialogA02WithClose.content
            setContentView(contentView)
            // Only one button is wired, so configuring both positive and negative keeps just the
            // latest of the two.
            if(negativeClicked) {
                setCancelButton(negativeText, dismissOnNegative) { negativeListener?.onClick(it, DialogInterface.BUTTON_NEGATIVE) }
            } else {
                setOkButton(positiveText, dismissOnPositive) { positiveListener?.onClick(it, DialogInterface.BUTTON_POSITIVE) }
            }
        }
    }
    override fun positive(positiveText: String, onClickListener: DialogInterface.OnClickListener): DialogBuilder {
        negativeClicked=false

        return super.positive(positiveText, onClickListener)
    }
    override fun negative(negativeText: String, onClickListener: DialogInterface.OnClickListener): DialogBuilder {
        negativeClicked=true

        return super.negative(negativeText, onClickListener)
    }
    /**
     * positiveDismiss also clears the flag, so it selects the OK button just as positive does.
     */
    override fun positiveDismiss(positiveText: String, dismiss: Boolean, onClickListener: DialogInterface.OnClickListener): DialogBuilder {
        negativeClicked=false
        return super.positiveDismiss(positiveText, dismiss, onClickListener)
    }
}
