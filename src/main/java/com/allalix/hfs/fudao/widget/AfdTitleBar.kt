/*
 * A title bar built on RelativeLayout that inflates a layout with left, middle and right slot
 * containers and fills each slot with a text view, an icon view or a custom child view. The
 * constructor inflates the layout, copies styled attributes into private fields, then
 * refreshContent builds each Text or Icon slot from those fields. Public setters update a field
 * and the view already in place, found by its fixed id. Left and right clicks are routed at click
 * time to leftClickListener or rightClickListener, or to the activity's back press when
 * leftIconAsBack is set, and child views declared in XML with a custom-view id are moved into the
 * matching slot by the addView override.
 */
package com.allalix.hfs.fudao.widget

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.module.ui.res.R
import com.allalix.hfs.fudao.extensions.isNarrowScreen
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.extensions.view.applyBackgroundColor
import com.allalix.hfs.fudao.extensions.view.relativeParams
import com.allalix.fudaoutil.extensions.view.setTextSizePx
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setSrcDrawable

import org.jetbrains.anko.dip

class AfdTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The value is the integer read from the atb_*ViewType attributes and mapped back by
     * viewTypeFromValue; refreshContent only builds views for Text and Icon, while Custom slots
     * are filled by child views passing through addView.
     */
    enum class TitleViewType(val value: Int) {
        None(0),
        Text(1),
        Icon(2),
        Custom(3);
    }

    enum class TitleLayoutPosition {
        Left, Middle, Right
    }

    /**
     * One shared placeholder used for any icon the attributes leave unset and as the background
     * when no clickable background resource is given.
     */
    private val emptyDrawable = ColorDrawable()

    private var primaryTextSize = 0f
    private var secondaryTextSize = 0f
    /**
     * These color defaults are replaced in init by readAttributes, which falls back to
     * Color.WHITE, before any of them is applied.
     */
    private var textColor = 0xFFFFFF
    private var secondaryTextColor = 0xFFFFFF
    private var backgroundColor = 0xFFFFFF

    private var leftViewType: TitleViewType = TitleViewType.None
    private var rightViewType: TitleViewType = TitleViewType.None
    private var middleViewType: TitleViewType = TitleViewType.None

    private var leftText = ""
    private var middleText = ""
    private var rightText = ""
    private var leftIcon: Drawable = emptyDrawable
    private var middleIcon: Drawable = emptyDrawable
    private var rightIcon: Drawable = emptyDrawable
    private var leftIconAsBack = false
    private var dividerColor = 0xFFFFFF
    /**
     * -1 marks that no clickable background resource was given; setText and setIcon then use
     * emptyDrawable instead of loading a resource.
     */
    private var clickableBackground: Int = -1
    private var leftTextWithIcon = false
    /**
     * Margins are kept in dp and turned back into pixels with dip() when the left or right text
     * view gets its layout params.
     */
    private var marginLeft = 10f
    private var marginRight = 10f


    /**
     * Assigning a left listener clears leftIconAsBack, so an XML back-icon setting is overridden
     * and left clicks reach the new listener instead of onBackPressed.
     */
    var leftClickListener: () -> Unit = {}
        set(value) {field = value; leftIconAsBack = false }

    /**
     * Defaults to a no-op, so clicking a right slot before a listener is set does nothing.
     */
    var rightClickListener: () -> Unit = {}

    /**
     * Inflation must come first so the slot layouts and divider exist for findViewById, and
     * readAttributes must run before refreshContent because refreshContent reads only the fields.
     */
    init {
        this.inflate(R.layout.view_afd_title_bar, true)

        // recycle runs in finally so the TypedArray is released even if reading an attribute
        // throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.AfdTitleBar, defStyleAttr, 0).apply {
            try {
                readAttributes(this)
            } finally {
                recycle()
            }
        }
        refreshContent()
    }

    /**
     * Stores the drawable in leftIcon and sets it on the view with id leftIconIv, which setIcon
     * creates for the left slot.
     */
    fun setBackIcon(@DrawableRes resId: Int){
        leftIcon = drawableRes(resId)
        findViewById<ImageView>(R.id.leftIconIv).setSrcDrawable(leftIcon)
    }

    fun setRightIcon(@DrawableRes resId: Int){
        rightIcon = drawableRes(resId)
        findViewById<ImageView>(R.id.rightIconIv).setSrcDrawable(rightIcon)
    }
    /**
     * Unlike the resource overload, this one only changes the view and leaves the rightIcon field
     * unchanged.
     */
    fun setRightIcon(drawable: Drawable){
        findViewById<ImageView>(R.id.rightIconIv).setSrcDrawable(drawable)
    }

    fun setRightText(text:String){
        rightText=text
        findViewById<TextView>(R.id.rightTextTv).run {
            this.text=rightText
        }
    }
    /**
     * GONE removes the right text from layout entirely rather than leaving an empty space.
     */
    fun setRightTextVisiable(visible:Boolean){
        findViewById<TextView>(R.id.rightTextTv).run {
            this.visibility=if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Keeps middleText in step with the displayed title, as the other text setters do.
     */
    fun setTitle(title: String){
        middleText=title
        findViewById<TextView>(R.id.middleTextTv).text=middleText
    }

    // Custom views declared as children are moved into the slot matching their id.
    override fun addView(view: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Only views whose id is one of the three custom-view ids are redirected; every other
        // view, including the inflated layout itself, goes to the normal RelativeLayout path.
        if (view != null && isCustomView(view)) {
            // LayoutParams here is RelativeLayout.LayoutParams, so the caller's params are reused
            // and only the centering rule is added.
            if (params != null && params is LayoutParams) {
                params.addRule(CENTER_IN_PARENT)
                view.layoutParams = params
            } else {
                // Views without RelativeLayout params get a wrap-content height.
                view.relativeParams(height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                    addRule(CENTER_IN_PARENT)
                }
            }
            // The view is added to the slot container, not to this bar, so the index argument is
            // not used for it.
            getLayout(getPositionForId(view.id)).addView(view)
        } else {
            super.addView(view, index, params)
        }
    }


    /**
     * Replaces the slot's content with a new TextView whose id, colors, size and click behavior
     * depend on the position.
     */
    private fun setText(position: TitleLayoutPosition) {
        attachContent(position, TextView(context)) {
            id = getViewIdFor(position, TitleViewType.Text)
            text = getText(position)
            gravity = Gravity.CENTER
            when (position) {
                TitleLayoutPosition.Left -> {
                    if (leftTextWithIcon) {
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's intrinsic size; the padding of 5 is in raw pixels, not
                        // dip.
                        leftIcon.setBounds(0, 0, leftIcon.intrinsicWidth,
                                leftIcon.intrinsicHeight)
                        setCompoundDrawables(leftIcon, null, null, null)
                        compoundDrawablePadding = 5
                    }
                    setTextColor(secondaryTextColor)
                    setTextSizePx(secondaryTextSize)
                    setBackgroundCompat(if (clickableBackground == -1) emptyDrawable else ContextCompat.getDrawable(context, clickableBackground))
                    relativeParams {
                        rightMargin = dip(marginRight)
                        leftMargin = dip(marginLeft)
                    }
                    onClick {
                        // The back press happens only when the context is an Activity; for other
                        // contexts the click does nothing.
                        if (position == TitleLayoutPosition.Left && leftIconAsBack) {
                            (context as? Activity)?.onBackPressed()
                        } else {
                            findClickListener(position).invoke()
                        }
                    }
                }
                // The middle text gets no click handler, so findClickListener is never asked for
                // the Middle listener.
                TitleLayoutPosition.Middle -> {
                    setTextColor(textColor)
                    setTextSizePx(primaryTextSize)
                    setSingleLine(true)
                    // When isNarrowScreen is true the title is capped at 8 ems, otherwise 15; longer
                    // titles are cut off with an ellipsis.
                    maxEms = if (context.isNarrowScreen()) 8 else 15
                    ellipsize = TextUtils.TruncateAt.END
                    relativeParams()
                }
                else -> {
                    setTextColor(secondaryTextColor)
                    setTextSizePx(secondaryTextSize)
                    setBackgroundCompat(if (clickableBackground == -1) emptyDrawable else ContextCompat.getDrawable(context, clickableBackground))
                    relativeParams {
                        rightMargin = dip(marginRight)
                        leftMargin = dip(marginLeft)
                    }
                    // findClickListener runs inside the click lambda, so whichever right listener
                    // is set at click time is the one called.
                    onClick {
                        findClickListener(position).invoke()
                    }
                }
            }
        }
    }

    /**
     * Replaces the slot's content with a centered, unscaled-up ImageView sized by dip(50), taking
     * its drawable from the field for that position.
     */
    private fun setIcon(position: TitleLayoutPosition) {
        attachContent(position, ImageView(context)) {
            id = getViewIdFor(position, TitleViewType.Icon)
            setSrcDrawable(getIcon(position))
            gravity = Gravity.CENTER
            setBackgroundCompat(if (clickableBackground == -1) emptyDrawable else ContextCompat.getDrawable(context, clickableBackground))
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            relativeParams(dip(50))
            onClick {
                // Middle icon clicks are ignored here, which keeps findClickListener from reaching
                // its Middle branch that throws.
                if (position == TitleLayoutPosition.Left && leftIconAsBack) {
                    (context as? Activity)?.onBackPressed()
                } else if (position != TitleLayoutPosition.Middle) {
                    findClickListener(position).invoke()
                }
            }
        }
    }

    /**
     * Callers must never pass Middle, because that branch throws instead of returning a listener.
     */
    private fun findClickListener(position: TitleLayoutPosition): () -> Unit {
        return when(position){
            TitleLayoutPosition.Left -> leftClickListener
            TitleLayoutPosition.Middle -> throw IllegalArgumentException("No middle click listener!")
            TitleLayoutPosition.Right -> rightClickListener
        }
    }

    /**
     * Any integer not matching an enum value, such as 7, yields None, so that slot is left empty.
     */
    private fun viewTypeFromValue(value: Int): TitleViewType {
        TitleViewType.values().forEach {
            if (it.value == value) {
                return it
            }
        }
        return TitleViewType.None
    }

    /**
     * None maps to id 0, which matches no slot in getPositionForId.
     */
    private fun getViewIdFor(position: TitleLayoutPosition, type: TitleViewType): Int {
        return when(type) {
            TitleViewType.Text -> getTextId(position)
            TitleViewType.Icon -> getIconId(position)
            TitleViewType.Custom -> position.getIdForCustomView()
            TitleViewType.None -> 0
        }
    }

    private fun getIconId(position: TitleLayoutPosition): Int {
        return when (position) {
            TitleLayoutPosition.Left -> R.id.leftIconIv
            TitleLayoutPosition.Middle -> R.id.middleIconIV
            TitleLayoutPosition.Right -> R.id.rightIconIv
        }
    }

    private fun getTextId(position: TitleLayoutPosition): Int {
        return when (position) {
            TitleLayoutPosition.Left -> R.id.leftTextTv
            TitleLayoutPosition.Middle -> R.id.middleTextTv
            TitleLayoutPosition.Right -> R.id.rightTextTv
        }
    }

    /**
     * Declared as a member extension without private, so it is only callable inside this class or
     * with an AfdTitleBar in scope.
     */
    fun TitleLayoutPosition.getIdForCustomView(): Int {
        return when (this) {
            TitleLayoutPosition.Left -> R.id.leftCustomView
            TitleLayoutPosition.Middle -> R.id.middleCustomView
            TitleLayoutPosition.Right -> R.id.rightCustomView
        }
    }

    private fun getText(position: TitleLayoutPosition): String {
        return when (position) {
            TitleLayoutPosition.Left -> leftText
            TitleLayoutPosition.Middle -> middleText
            TitleLayoutPosition.Right -> rightText
        }
    }

    private fun getIcon(position: TitleLayoutPosition): Drawable {
        return when(position) {
            TitleLayoutPosition.Left -> leftIcon
            TitleLayoutPosition.Middle -> middleIcon
            TitleLayoutPosition.Right -> rightIcon
        }
    }

    private fun getViewType(position: TitleLayoutPosition): TitleViewType {
        return when (position) {
            TitleLayoutPosition.Left -> leftViewType
            TitleLayoutPosition.Middle -> middleViewType
            TitleLayoutPosition.Right -> rightViewType
        }
    }

    /**
     * Each call looks the slot container up again by id in the inflated layout.
     */
    private fun getLayout(position: TitleLayoutPosition): RelativeLayout {
        return when (position) {
            TitleLayoutPosition.Left -> findViewById<RelativeLayout>(R.id.leftLayout)
            TitleLayoutPosition.Middle -> findViewById<RelativeLayout>(R.id.middleLayout)
            TitleLayoutPosition.Right -> findViewById<RelativeLayout>(R.id.rightLayout)
        }
    }

    /**
     * The slot is cleared first so it holds one view at a time; content runs before the add so
     * params set by relativeParams are in place, and addView here is the slot container's, not
     * this class's override.
     */
    private fun <V : View> attachContent(position: TitleLayoutPosition, view: V, content: V.() -> Unit) {
        getLayout(position).apply {
            removeAllViews()
            view.content()
            addView(view, -1)
        }
    }

    /**
     * Slots of type Custom or None are not touched here, so their contents come only from addView.
     */
    private fun refreshContent() {
        applyBackgroundColor(backgroundColor)
        findViewById<View>(R.id.divider).apply {
            applyBackgroundColor(dividerColor)
        }
        TitleLayoutPosition.values().forEach {
            when (getViewType(it)) {
                TitleViewType.Text -> setText(it)
                TitleViewType.Icon -> setIcon(it)
                else -> {}
            }
        }
    }

    /**
     * Throws on any other id; addView only calls it after isCustomView has confirmed the id is a
     * custom-view id.
     */
    private fun getPositionForId(id: Int): TitleLayoutPosition {
        return when {
            listOf(R.id.leftTextTv, R.id.leftIconIv, R.id.leftCustomView).contains(id) -> TitleLayoutPosition.Left
            listOf(R.id.rightTextTv, R.id.rightIconIv, R.id.rightCustomView).contains(id) -> TitleLayoutPosition.Right
            listOf(R.id.middleTextTv, R.id.middleIconIV, R.id.middleCustomView).contains(id) -> TitleLayoutPosition.Middle
            else -> throw IllegalArgumentException("Illegal Id: " + id)
        }
    }

    /**
     * Missing sizes default to 0, missing strings to empty text and missing drawables to
     * emptyDrawable.
     */
    private fun readAttributes(a: TypedArray) {
        textColor = a.getColor(R.styleable.AfdTitleBar_atb_textColor, Color.WHITE)
        secondaryTextColor = a.getColor(R.styleable.AfdTitleBar_atb_secondaryTextColor, Color.WHITE)
        primaryTextSize = a.getDimension(R.styleable.AfdTitleBar_atb_primaryTextSize, 0f)
        secondaryTextSize = a.getDimension(R.styleable.AfdTitleBar_atb_secondaryTextSize, 0f)
        backgroundColor = a.getColor(R.styleable.AfdTitleBar_atb_backgroundColor, Color.WHITE)
        dividerColor = a.getColor(R.styleable.AfdTitleBar_atb_dividerColor, Color.WHITE)
        clickableBackground = a.getResourceId(R.styleable.AfdTitleBar_atb_clickableBackground, -1)

        leftViewType = viewTypeFromValue(a.getInteger(R.styleable.AfdTitleBar_atb_leftViewType, 0))
        rightViewType = viewTypeFromValue(a.getInteger(R.styleable.AfdTitleBar_atb_rightViewType, 0))
        middleViewType = viewTypeFromValue(a.getInteger(R.styleable.AfdTitleBar_atb_middleViewType, 0))

        leftText = a.getString(R.styleable.AfdTitleBar_atb_leftText) ?: ""
        middleText = a.getString(R.styleable.AfdTitleBar_atb_middleText) ?: ""
        rightText = a.getString(R.styleable.AfdTitleBar_atb_rightText) ?: ""

        leftIcon = a.getDrawable(R.styleable.AfdTitleBar_atb_leftIcon) ?: emptyDrawable
        middleIcon = a.getDrawable(R.styleable.AfdTitleBar_atb_middleIcon) ?: emptyDrawable
        rightIcon = a.getDrawable(R.styleable.AfdTitleBar_atb_rightIcon) ?: emptyDrawable

        leftIconAsBack = a.getBoolean(R.styleable.AfdTitleBar_atb_leftIconAsBack, false)

        leftTextWithIcon =  a.getBoolean(R.styleable.AfdTitleBar_atb_leftTextWithIcon, false)

        // The pixel dimension is divided by density to store dp; with density 3, a 36px attribute
        // gives 12, which dip(12) turns back into 36px, and the default gives 10dp.
        marginLeft = a.getDimension(R.styleable.AfdTitleBar_atb_margin_left, 10f * resources.displayMetrics.density) / resources.displayMetrics.density
        marginRight = a.getDimension(R.styleable.AfdTitleBar_atb_margin_right, 10f * resources.displayMetrics.density) / resources.displayMetrics.density
    }

    /**
     * Membership in these three ids is the only test addView uses to move a child into a slot.
     */
    private fun isCustomView(view: View): Boolean {
        return listOf(R.id.leftCustomView, R.id.middleCustomView, R.id.rightCustomView).contains(view.id)
    }

}
