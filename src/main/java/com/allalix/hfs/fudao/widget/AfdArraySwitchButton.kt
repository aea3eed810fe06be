/*
 * A segmented selector: the labels in the aasb_array styled attribute are drawn as a horizontal
 * row of cells inside a rounded, stroked box, and only one cell is selected at a time. The init
 * block reads the attributes into items, inflates the layout, then builds the background and binds
 * the adapter. The selected index is kept in two places, the selection field and each Item's
 * selected flag, and selectItem updates both together. Tapping an unselected cell calls selectItem
 * and then buttonClickListener, and the selection survives instance-state saving through
 * SavedState.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fudao.ui.R
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.resource.drawable.*
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setTextColors
import kotlinx.android.synthetic.main.view_afd_array_switch_button.*
import org.jetbrains.anko.dip

/**
 * 多个选择的按钮组
 */
class AfdArraySwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * selectItem updates the selected flags of these Item objects before it asks the adapter to
     * redraw.
     */
    private val items = ArrayList<Item>()
    private lateinit var adapter: Adapter

    /**
     * The colors start from resource defaults; selectedColor and defaultColor can be overridden by
     * attributes, but strokeColor cannot.
     */
    private var selectedColor = colorRes(R.color.c01)
    private var defaultColor = colorRes(R.color.r01)
    private var strokeColor = colorRes(R.color.r01)

    /**
     * 当前选中的值
     */
    val currentSelection: Int
        get() = selection
    /**
     * Starts at 0 to match the first item being flagged selected in init.
     */
    private var selection = 0

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.AfdArraySwitchButton, defStyleAttr, 0)
                .apply {
                    try {
                        val item = getTextArray(R.styleable.AfdArraySwitchButton_aasb_array)
                                .map { Item(it, false) }
                        items.addAll(item)
                        // Requires the attribute array to have at least one entry, because index 0
                        // is marked selected here.
                        items[0].selected = true

                        selectedColor = getColor(R.styleable.AfdArraySwitchButton_aasb_selected_color, selectedColor)
                        defaultColor = getColor(R.styleable.AfdArraySwitchButton_aasb_default_color, defaultColor)
                    } finally {
                        // Runs in finally so the TypedArray is recycled even if reading an
                        // attribute throws.
                        recycle()
                    }
                }

        // Must inflate before initView, which uses the recyclerView from this layout.
        inflate(R.layout.view_afd_array_switch_button, true)
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onRestoreInstanceState only sets the field, so the restored index is applied to the
        // items and cells here.
        selectItem(selection)
    }

    private fun initView() {
        setBackgroundCompat(createGradientDrawable {
            setCorners(dp(15))
            setStroke(dp(1f), strokeColor)
            setSolidColor(defaultColor)
        })

        // Keeps the control at least 25dp high and 200dp wide.
        minimumHeight = context.dip(25)
        minimumWidth = context.dip(200)

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        adapter = Adapter().apply {
            addData(items)
        }
        adapter.bindToRecyclerView(recyclerView)
    }

    /**
     * Flags only the item at position, so for position 2 of three items the flags become false,
     * false, true. An index outside the list leaves no item flagged but is still stored in
     * selection. notifyDataSetChanged rebinds every cell so their selected states refresh.
     */
    fun selectItem(position: Int) {
        items.forEachIndexed { index, item ->
            item.selected = index == position
        }
        this.selection = position
        adapter.notifyDataSetChanged()
    }

    /**
     * Stores selection as a nullable Int through writeValue and readValue; a missing value is
     * restored as 0.
     */
    class SavedState : View.BaseSavedState {

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel): super(parcel) {
            selection = parcel.readValue(SavedState::class.java.classLoader) as? Int
        }

        var selection: Int? = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeValue(selection)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Returns null when the superclass saves no state.
        super.onSaveInstanceState()?.let { superState ->
            return SavedState(superState).apply {
                selection = this@AfdArraySwitchButton.selection
            }
        } ?: return null
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the state produced by onSaveInstanceState above.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        this.selection = savedState.selection ?: 0
    }

    /**
     * Receives the index of the newly selected cell. It is not called when the selected cell is
     * tapped again or when selectItem is called directly.
     */
    var buttonClickListener: (Int) -> Unit = { }

    inner class Adapter : BaseQuickAdapter<Item, Holder>(R.layout.item_array_switch) {

        /**
         * The colors are swapped against the backgrounds: selected text uses defaultColor over a
         * selectedColor fill, and unselected text uses the reverse.
         */
        private val textColor = buildColorStateList {
            addColorItem(defaultColor, selected = true)
            addColorItem(selectedColor)
        }

        /**
         * Rounds only the left corners, so the first cell matches the rounded outer background.
         */
        private fun leftBg() = buildStateListDrawable {
            addStateItem(selected = true) {
                createGradientDrawable {
                    setCorners(dp(15), topRight = 0f, bottomRight = 0f)
                    setStroke(dp(1f), strokeColor)
                    setSolidColor(selectedColor)
                }
            }
            addStateItem {
                createGradientDrawable {
                    setCorners(dp(15), topRight = 0f, bottomRight = 0f)
                    setStroke(dp(1f), strokeColor)
                    setSolidColor(defaultColor)
                }
            }
        }

        private fun middleBg() = buildStateListDrawable {
            addStateItem(selected = true) {
                createGradientDrawable {
                    setStroke(dp(1f), strokeColor)
                    setSolidColor(selectedColor)
                }
            }
            addStateItem {
                createGradientDrawable {
                    setStroke(dp(1f), strokeColor)
                    setSolidColor(defaultColor)
                }
            }
        }

        /**
         * Used for the last cell; like the other builders, it creates new drawables on every bind.
         */
        private fun rightBg() = buildStateListDrawable {
            addStateItem(selected = true) {
                createGradientDrawable {
                    setStroke(dp(1f), strokeColor)
                    setCorners(dp(15), 0f, 0f)
                    setSolidColor(selectedColor)
                }
            }
            addStateItem {
                createGradientDrawable {
                    setStroke(dp(1f), strokeColor)
                    setCorners(dp(15), 0f, 0f)
                    setSolidColor(defaultColor)
                }
            }
        }

        override fun convert(helper: Holder, item: Item) {
            val tv = helper.textView
            // The position is captured at bind time, and the click handler below uses it.
            val position = helper.adapterPosition
            // With three items, position 0 gets leftBg, 1 gets middleBg and 2 gets rightBg. With a
            // single item, the first branch matches, so the cell gets leftBg.
            tv.setBackgroundCompat(when (position) {
                0 -> {
                    leftBg()
                }

                data.size - 1 -> {
                    rightBg()
                }

                else -> {
                    middleBg()
                }
            })
            tv.setTextColors(textColor)
            // Setting the selected state picks both the background and the text color from the
            // state lists.
            tv.isSelected = item.selected
            tv.text = item.text

            tv.onClick {
                // A tap on the already-selected cell does nothing.
                if (item.selected.not()) {
                    selectItem(position)
                    buttonClickListener.invoke(position)
                }
            }
        }
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val textView: TextView

        init {
            textView = view.findViewById(R.id.item)
        }
    }

    /**
     * @param text
     * @param selected 是否默认被选中
     */
    class Item(val text: CharSequence, var selected: Boolean = false) {

        /**
         * Equality compares both text and selected state, and hashCode below combines the same two
         * fields so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is Item -> this.text == other.text
                        && this.selected == other.selected
                else -> return false
            }
        }

        override fun hashCode(): Int {
            return text.hashCode() * 31 + (if (selected) 1 else 0)
        }

        override fun toString(): String {
            return "Item(text=$text, isSelected=$selected)"
        }
    }
}
