/*
 * A horizontal row of PillSegment children styled as one pill, which reports the checked state of
 * each segment. Colors, stroke width and filterName come from XML attributes with fallbacks, and
 * the ripple color comes from the build flavor. After inflation and after each addView(child),
 * every segment gets a background shaped by its position among the segments, plus a listener that
 * forwards its checked state along with that position.
 */
package no.fenrivex.charcoal.ui.filter.inline

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.children

import no.fenrivex.android.Flavor
import no.fenrivex.androidutils.ui.getColorCompat
import no.fenrivex.charcoal.R

class Pill @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val backgroundColor: ColorStateList
    private val strokeColor: ColorStateList
    private val rippleColor: ColorStateList
    private val strokeWidth: Float
    val filterName: String

    /**
     * The indices come from indexOfChild, so they count all children and not only PillSegments.
     */
    val checkedSegments: List<Int>
        get() {
            return children
                .filterIsInstance<PillSegment>()
                .filter { it.isChecked }
                .map { indexOfChild(it) }
                .toList()
        }

    /**
     * This receives the new checked state and the segment's position among the PillSegments.
     */
    var onCheckedChangedListener: ((Boolean, Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Pill, 0, 0)
        // When the attributes are missing, the pill falls back to a white fill, a black stroke and
        // a stroke width of 1 px.
        backgroundColor = typedArray.getColorStateList(R.styleable.Pill_backgroundColor)
            ?: ColorStateList.valueOf(Color.WHITE)
        strokeColor = typedArray.getColorStateList(R.styleable.Pill_strokeColor)
            ?: ColorStateList.valueOf(Color.BLACK)
        strokeWidth = typedArray.getDimension(R.styleable.Pill_strokeWidth, 1f)
        filterName = typedArray.getString(R.styleable.Pill_filterName) ?: ""
        typedArray.recycle()

        // The when covers every flavor, and each flavor maps to one of two legacy background
        // colors that tint the ripple.
        rippleColor = when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> no.fenrivex.dna.R.color.legacy_support_warp_background_secondary
            Flavor.DBA -> no.fenrivex.dna.R.color.legacy_support_warp_background_secondary
            Flavor.TORI -> no.fenrivex.dna.R.color.legacy_support_warp_background_primary
            Flavor.BLOCKET -> no.fenrivex.dna.R.color.legacy_support_warp_background_primary
        }.let { resId -> ColorStateList.valueOf(getColorCompat(resId)) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setSegmentBackgrounds()
    }

    override fun addView(child: View?) {
        super.addView(child)
        // Positions are recomputed on every add, so with three segments the old rightmost one
        // turns MIDDLE when a fourth is added.
        setSegmentBackgrounds()
    }

    private fun setSegmentBackgrounds() {
        // For three segments the result is LEFT, MIDDLE, RIGHT, and a single segment gets ONLY.
        val segmentCount = children.count { it is PillSegment }
        children.filterIsInstance<PillSegment>()
            .forEachIndexed { index, pillSegment ->
                val segment = when {
                    // The index counts PillSegments only, and so does segmentCount.
                    segmentCount == 1 -> PillSegmentBackground.Segment.ONLY // has only one segment
                    index == 0 -> PillSegmentBackground.Segment.LEFT // is left most
                    index == segmentCount - 1 -> PillSegmentBackground.Segment.RIGHT // is right most
                    else -> PillSegmentBackground.Segment.MIDDLE // in between
                }
                val background =
                    PillSegmentBackground(segment, strokeWidth, backgroundColor, strokeColor)
                // Each pass replaces the segment's background and listener, so the previous ones
                // are discarded.
                pillSegment.background = RippleDrawable(rippleColor, background, null)
                pillSegment.isClickable = true
                pillSegment.onCheckedChangedListener = {
                    onCheckedChangedListener?.invoke(it, index)
                }
            }
    }


}
