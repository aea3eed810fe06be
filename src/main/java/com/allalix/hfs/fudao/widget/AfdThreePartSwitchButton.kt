/*
 * A three-segment toggle view whose segments are the three text views of an inflated layout.
 * Labels and two colors come from XML attributes and are baked into state-list backgrounds and
 * text colors, so marking one view selected is enough to restyle it. Clicking an unselected
 * segment selects it through updateSelection and then calls buttonClickListener. The selection
 * lives in currentSelection and is saved and restored through SavedState. Restoring only sets the
 * field; onAttachedToWindow applies it to the views, falling back to LEFT.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.module.resources.R
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.resource.drawable.buildColorStateList
import com.allalix.fudaoutil.extensions.resource.drawable.setCorners
import com.allalix.fudaoutil.extensions.resource.drawable.createGradientDrawable
import com.allalix.fudaoutil.extensions.resource.drawable.setSolidColor
import com.allalix.fudaoutil.extensions.resource.drawable.addColorItem
import com.allalix.fudaoutil.extensions.resource.drawable.addStateItem
import com.allalix.fudaoutil.extensions.resource.drawable.buildStateListDrawable
import com.allalix.fudaoutil.extensions.resource.drawable.setStroke
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setTextColors
import kotlinx.android.synthetic.main.view_afd_three_part_switch_button.view.*
import org.jetbrains.anko.dip
import java.io.Serializable

class AfdThreePartSwitchButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var leftText = ""
    private var middleText = ""
    private var rightText = ""
    
    /**
     * Null until updateSelection first runs, so getCurrentSelection throws NullPointerException if
     * called before attach or an explicit updateSelection.
     */
    private var currentSelection: SelectPosition? = null


    /**
     * selectedColor is used for every border and for the selected fill; defaultColor is used for
     * the unselected fill and for the selected segment's text.
     */
    private var selectedColor = colorRes(R.color.c01)
    private var defaultColor = colorRes(R.color.r01)

    var buttonClickListener: (position: SelectPosition) -> Unit = {}

    /**
     * Attributes must be read before initView, because initView copies these texts and colors into
     * drawables and views once; changing the fields later has no visible effect.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(
                attrs, R.styleable.AfdThreePartSwitchButton, defStyleAttr, 0
        )
        try {
            // getString gives null when the attribute is absent, which keeps the empty-string
            // default.
            leftText = typedArray.getString(R.styleable.AfdThreePartSwitchButton_atpsb_left_text) ?: leftText
            middleText = typedArray.getString(R.styleable.AfdThreePartSwitchButton_atpsb_middle_text) ?: middleText
            rightText = typedArray.getString(R.styleable.AfdThreePartSwitchButton_atpsb_right_text) ?: rightText
            selectedColor = typedArray.getColor(R.styleable.AfdThreePartSwitchButton_atpsb_selected_color, selectedColor)
            defaultColor = typedArray.getColor(R.styleable.AfdThreePartSwitchButton_atpsb_default_color, defaultColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }

        // Inflating with attach set to true must come before initView, since leftTv, middleTv and
        // rightTv are looked up among this view's children.
        inflate(R.layout.view_afd_three_part_switch_button, true)
        initView()
    }
    
    fun getCurrentSelection(): SelectPosition {
        return currentSelection!!
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With nothing restored, the first attach selects LEFT; after a restore holding MIDDLE,
        // MIDDLE is applied instead.
        updateSelection(currentSelection ?: SelectPosition.LEFT)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the SavedState built by onSaveInstanceState.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentSelection = savedState.position
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // When the superclass returns no state, nothing is saved and the selection is not carried
        // over.
        return superState?.let {
            val savedState = SavedState(it)
            savedState.position = currentSelection
            savedState
        }
    }

    /**
     * Keeps exactly one segment selected, which switches its background and text color. It never
     * calls buttonClickListener, so programmatic changes are silent.
     */
    fun updateSelection(position: SelectPosition) {
        when(position) {
            SelectPosition.LEFT -> {
                leftTv.isSelected = true
                middleTv.isSelected = false
                rightTv.isSelected = false
            }
            SelectPosition.MIDDLE -> {
                leftTv.isSelected = false
                middleTv.isSelected = true
                rightTv.isSelected = false
            }
            SelectPosition.RIGHT -> {
                leftTv.isSelected = false
                middleTv.isSelected = false
                rightTv.isSelected = true
            }
        }
        
        currentSelection = position
    }

    private fun initView() {
        setBackgroundCompat(createGradientDrawable {
            setCorners(dp(3))
            setStroke(dp(0.5f), selectedColor)
            setSolidColor(defaultColor)
        })

        // context.dip converts to pixels, so the view is at least 25 dp tall and 200 dp wide.
        minimumHeight = context.dip(25)
        minimumWidth = context.dip(200)

        // a selected part is filled with the selected color, so its text takes the default color
        val textColor = buildColorStateList {
            // The selected entry comes before the catch-all entry. A state list uses the first
            // entry whose states match, so reversing the order would always give selectedColor.
            addColorItem(defaultColor, selected = true)
            addColorItem(selectedColor)
        }

        // only the left setCorners are rounded
        val leftBg = buildStateListDrawable {
            // The same first-match ordering applies here and in the other two backgrounds.
            addStateItem(selected = true) {
                createGradientDrawable {
                    setCorners(dp(3), topRight = 0f, bottomRight = 0f)
                    setStroke(dp(0.5f), selectedColor)
                    setSolidColor(selectedColor)
                }
            }

            addStateItem {
                createGradientDrawable {
                    setCorners(dp(3), topRight = 0f, bottomRight = 0f)
                    setStroke(dp(0.5f), selectedColor)
                    setSolidColor(defaultColor)
                }
            }
        }

        // No setCorners are set here, so the middle part stays square between the two rounded ends.
        val middleBg = buildStateListDrawable {
            addStateItem(selected = true) {
                createGradientDrawable {
                    setStroke(dp(0.5f), selectedColor)
                    setSolidColor(selectedColor)
                }
            }
            addStateItem {
                createGradientDrawable {
                    setStroke(dp(0.5f), selectedColor)
                    setSolidColor(defaultColor)
                }
            }
        }

        // only the right setCorners are rounded
        val rightBg = buildStateListDrawable {
            addStateItem(selected = true) {
                createGradientDrawable {
                    setStroke(dp(0.5f), selectedColor)
                    setCorners(dp(3), 0f, 0f)
                    setSolidColor(selectedColor)
                }
            }
            addStateItem {
                createGradientDrawable {
                    setStroke(dp(0.5f), selectedColor)
                    setCorners(dp(3), 0f, 0f)
                    setSolidColor(defaultColor)
                }
            }
        }

        leftTv.apply {
            setBackgroundCompat(leftBg)
            setTextColors(textColor)
            text = leftText
            onClick {
                // Tapping the segment that is already selected does nothing, so the listener fires
                // only on a real change.
                if(!isSelected) {
                    updateSelection(SelectPosition.LEFT)

                    // The listener runs after updateSelection, so getCurrentSelection already
                    // returns the new position inside the callback.
                    buttonClickListener(SelectPosition.LEFT)
                }
            }
        }

        middleTv.apply {
            setBackgroundCompat(middleBg)
            setTextColors(textColor)
            text = middleText
            onClick {
                if(!isSelected) {
                    updateSelection(SelectPosition.MIDDLE)

                    buttonClickListener(SelectPosition.MIDDLE)
                }
            }
        }

        rightTv.apply {
            setBackgroundCompat(rightBg)
            setTextColors(textColor)
            text = rightText
            onClick {
                if(!isSelected) {
                    updateSelection(SelectPosition.RIGHT)

                    buttonClickListener(SelectPosition.RIGHT)
                }
            }
        }
    }

    /**
     * Carries the selected position alongside the superclass state. writeToParcel and the Parcel
     * constructor must write and read the same fields in the same order.
     */
    internal class SavedState : BaseSavedState {
        var position: SelectPosition? = null

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            // A missing or non-SelectPosition value becomes null, and onAttachedToWindow then
            // falls back to LEFT.
            position = parcel.readValue(SavedState::class.java.classLoader) as? SelectPosition
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            // writeValue can store the enum because it is Serializable; null is also accepted and
            // is read back as null.
            parcel.writeValue(position)
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Parcelable
         * unmarshalling looks up to rebuild SavedState.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Serializable is what lets Parcel.writeValue and readValue carry a constant inside
     * SavedState.
     */
    enum class SelectPosition(): Serializable {
        LEFT, MIDDLE, RIGHT;

        companion object
    }
}
