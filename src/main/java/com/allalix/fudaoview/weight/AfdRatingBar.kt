/*
 * A horizontal row of star ImageViews that shows a float rating as filled, half and empty
 * drawables. The init block reads styled attributes, builds starCount views and applies the
 * initial rating through setStar. setStar is the single place that repaints the stars and notifies
 * the listener. Each star's click listener derives a new rating from the tapped index and the
 * current rating. With gravity 1, stars fill from the left; otherwise they fill from the right.
 */
package com.allalix.fudaoview.weight

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.view.res.R
import java.math.BigDecimal
import kotlin.math.roundToInt

/**
 * 星级评价
 */
class AfdRatingBar constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Called from every setStar, including calls made by setStartGravity and by star taps.
     */
    private var ratingListener: OnRatingChangeListener? = null

    /**
     * setStartGravity accepts only 1 or 2, but the XML value is stored without that check.
     */
    private var gravity: Int = 1
    private val validGravities = listOf(1, 2)

    private var starImageSize: Float = 0f
    private val starMargin: Float

    private var stepSize: StepSize
    private var rating: Float = 0f
    private val starCount: Int

    private var starEmptyDrawable: Drawable? = null
    private var starFillDrawable: Drawable? = null
    private var starHalfDrawable: Drawable? = null

    private var clickable: Boolean = false

    /**
     * Half maps to step 0 and Full to step 1. fromStep throws for any other value, so an
     * unexpected stepSize attribute makes construction fail.
     */
    enum class StepSize(internal var step: Int) {
        Half(0), Full(1);

        companion object {
            fun fromStep(step: Int): StepSize {
                for (size in values()) {
                    if (size.step == step) {
                        return size
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    fun getStar(): Float {
        return rating
    }

    init {
        orientation = LinearLayout.HORIZONTAL

        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.AfdRatingBar)
        gravity = typeArr.getInt(R.styleable.AfdRatingBar_starGravity, 1)
        starImageSize = typeArr.getDimension(R.styleable.AfdRatingBar_starImageSize, 0f)
        starMargin = typeArr.getDimension(R.styleable.AfdRatingBar_starPadding, 10f)
        rating = typeArr.getFloat(R.styleable.AfdRatingBar_starRating, 1f)

        stepSize = StepSize.fromStep(typeArr.getInt(R.styleable.AfdRatingBar_stepSize, 1))
        starCount = typeArr.getInteger(R.styleable.AfdRatingBar_starCount, 5)

        starEmptyDrawable = typeArr.getDrawable(R.styleable.AfdRatingBar_starEmpty)
        starFillDrawable = typeArr.getDrawable(R.styleable.AfdRatingBar_starFill)
        starHalfDrawable = typeArr.getDrawable(R.styleable.AfdRatingBar_starHalf)

        clickable = typeArr.getBoolean(R.styleable.AfdRatingBar_clickable, true)
        typeArr.recycle()

        for (i in 0 until starCount) {
            val imageView = getStarImageView()
            imageView.setImageDrawable(starEmptyDrawable)
            imageView.setOnClickListener {
                if (clickable) {
                    // star is the index of the last star touched by the rating. A rating of 3.0
                    // gives 2, and 3.5 gives 3.
                    var star = rating.toInt()
                    if (BigDecimal(rating.toString()).subtract(BigDecimal(star.toString())).toFloat() == 0f) {
                        star--
                    }
                    // Tapping past that star fills up to and including the tapped one. Tapping an
                    // earlier star does the same, so the rating drops to index + 1.
                    if (indexOfChild(it) > star) {
                        setStar((indexOfChild(it) + 1).toFloat())
                    } else if (indexOfChild(it) == star){

                        // On the current star, Full step changes nothing. Half step toggles
                        // between full and half by checking whether the star now shows the half
                        // drawable. For example, 3.0 followed by a tap on index 2 gives 2.5, and a
                        // second tap gives 3.0.
                        if (stepSize == StepSize.Full) {
                            return@setOnClickListener
                        }

                        val drawable = imageView.drawable
                        if (drawable.current.constantState == starHalfDrawable!!.constantState) {
                            setStar((indexOfChild(it) + 1).toFloat())
                        } else {
                            setStar(indexOfChild(it).toFloat() + 0.5f)
                        }
                    } else {
                        setStar(indexOfChild(it).toFloat() + 1f)
                    }
                }
            }

            // The cast holds because getStarImageView assigns LinearLayout.LayoutParams, which
            // extend MarginLayoutParams.
            val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams

            // Only the gaps between stars get a margin; the last star has none on its right.
            if (i != starCount - 1) {
                layoutParams.setMargins(0, 0, starMargin.roundToInt(), 0)
            }

            this.addView(imageView)
        }

        setStar(rating)
    }

    private fun getStarImageView(): ImageView {
        val imageView = ImageView(context)
        // starImageSize sets the width only when it rounds to a non-zero value. The height wraps,
        // and adjustViewBounds keeps the aspect ratio.
        imageView.layoutParams = LinearLayout.LayoutParams(
            if (starImageSize.roundToInt() == 0) LinearLayout.LayoutParams.WRAP_CONTENT else this.starImageSize.roundToInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageDrawable(starEmptyDrawable)
        return imageView
    }

    /**
     * This does not call super. It only gates the star click listeners and leaves the View's own
     * clickable flag untouched.
     */
    override fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setOnRatingChangeListener(onRatingChangeListener: OnRatingChangeListener) {
        this.ratingListener = onRatingChangeListener
    }

    fun setStar(star: Float) {
        this.rating = star
        val realStar = rating.toInt()
        // The fraction is taken through decimal strings, so 3.7 gives exactly 0.7. Any non-zero
        // fraction puts the half drawable on the star next to the filled ones.
        val remainder = BigDecimal(star.toString()).subtract(BigDecimal(star.toInt().toString())).toFloat()

        // With 5 stars and a rating of 3.5, gravity 1 fills children 0–2 and empties 3–4. Any
        // other gravity empties 0–1 and fills 2–4.
        if (gravity == 1) {
            (0 until realStar).forEach {
                (getChildAt(it) as? ImageView)?.setImageDrawable(starFillDrawable)
            }
            (realStar until starCount).forEach {
                (getChildAt(it) as? ImageView)?.setImageDrawable(starEmptyDrawable)
            }
        } else {
            (0 until starCount - realStar).forEach {
                (getChildAt(it) as? ImageView)?.setImageDrawable(starEmptyDrawable)
            }
            (starCount - realStar until starCount).forEach {
                (getChildAt(it) as? ImageView)?.setImageDrawable(starFillDrawable)
            }
        }
        if (remainder > 0) {
            // The half star sits next to the filled run. Continuing the 3.5 example, that is child
            // 3 for gravity 1 and child 1 otherwise.
            val imageView = getChildAt(if (gravity == 1) realStar else starCount - realStar - 1) as ImageView
            imageView.setImageDrawable(starHalfDrawable)
        }

        ratingListener?.onRatingChanged(rating, this)
    }

    /**
     * The drawable setters only store the value. Stars already shown change only on the next
     * setStar.
     */
    fun setStarEmptyDrawable(starEmptyDrawable: Drawable) {
        this.starEmptyDrawable = starEmptyDrawable
    }

    fun setStarFillDrawable(starFillDrawable: Drawable) {
        this.starFillDrawable = starFillDrawable
    }

    fun setStarHalfDrawable(starHalfDrawable: Drawable) {
        this.starHalfDrawable = starHalfDrawable
    }

    /**
     * The size is read only when the star views are built in init, so a later call does not resize
     * existing stars.
     */
    fun setStarImageSize(size: Float) {
        this.starImageSize = size
    }

    fun setStartGravity(gravity: Int) {
        if (!validGravities.contains(gravity)) {
            throw IllegalArgumentException()
        }
        this.gravity = gravity
        setStar(rating)
    }

    /**
     * The step size is read only by the star click listeners.
     */
    fun setStepSize(stepSize: StepSize ) {
        this.stepSize = stepSize
    }

    interface OnRatingChangeListener {
        fun onRatingChanged(star: Float, starView: AfdRatingBar)
    }
}
