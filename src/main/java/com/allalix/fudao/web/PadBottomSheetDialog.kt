/*
 * A bottom sheet dialog that opens fully expanded: each time it starts, it looks up the support
 * library's sheet frame and sets that frame's behavior to the expanded state.
 */
package com.allalix.fudao.web

import android.content.Context
import android.support.design.R
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.widget.FrameLayout

class PadBottomSheetDialog(ctx: Context) : BottomSheetDialog(ctx) {
    override fun onStart() {
        super.onStart()
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
