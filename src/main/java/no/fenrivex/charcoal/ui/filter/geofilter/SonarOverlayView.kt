/*
 * Draws an expanding, fading ring and an optional center drawable at a point in view coordinates.
 * One AnimatorSet runs a radius animator and an alpha animator together. Each radius update
 * invalidates the view, and onDraw reads both animators' current values to size and fade the ring.
 * An end listener restarts the set after a 2000 ms delay while keepPulsing is true, which gives
 * one pulse every 3000 ms. Attach and detach switch that flag on and off, and a size change
 * rescales the ring to a quarter of the smaller side.
 */
package no.fenrivex.charcoal.ui.filter.geofilter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.graphics.component1
import androidx.core.graphics.component2

import kotlin.math.min

import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.charcoal.R

/**
 * Draws a repeating sonar ring and an optional center drawable at sonarPosition. Each pulse starts
 * 2000 ms after the previous one ends, and this repeats for as long as the view is attached to a window.
 */
class SonarOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Assigning a different point schedules a redraw, while assigning the same point does nothing.
     */
    var sonarPosition: Point? = null
        set(value) {
            if (value != field) {
                postInvalidate()
                field = value
            }
        }

    var centerDrawable: Drawable? = null

    /**
     * The initial value never goes through the setter, so the ring keeps the drawable resource's
     * own colors until fillColor is assigned.
     */
    var fillColor: Int = 0xFFFFFF
        set(value) {
            // The gradient runs from fully transparent to the given color made opaque, so 0x3366CC
            // becomes 0xFF3366CC.
            sonarDrawable.setColors(intArrayOf(0, 0xFF000000.toInt() or value))
            field = value
        }

    private val sonarDrawable = getDrawableCompat(R.drawable.sonar_circle) as GradientDrawable
    private val sonarRadiusAnimator: ValueAnimator
    private val sonarAlphaAnimator: ValueAnimator
    private val sonarAnimatorSet: AnimatorSet
    private val visibleRect = Rect()
    private var keepPulsing = true

    init {
        sonarDrawable.setBounds(0, 0, sonarDrawable.intrinsicWidth, sonarDrawable.intrinsicHeight)
        sonarRadiusAnimator = ValueAnimator.ofFloat(0f, SONAR_MAX_RADIUS).apply {
            duration = 1000L
            interpolator = DecelerateInterpolator()
            addUpdateListener { invalidate() }
        }
        // The alpha falls from 175 to 0 in 800 ms, so for the last 200 ms of the 1000 ms radius
        // animation the ring has alpha 0.
        sonarAlphaAnimator = ValueAnimator.ofInt(175, 0).apply {
            duration = 800L
        }
        sonarAnimatorSet = AnimatorSet().apply {
            play(sonarRadiusAnimator).with(sonarAlphaAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Every natural end schedules the next pulse, and because keepPulsing is false
                    // after detach, detaching stops the loop.
                    if (keepPulsing) delayedStart(this@apply)
                }
            })
            delayedStart(this)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        keepPulsing = true
        // isStarted is also true during the start delay, so a set already waiting since init is
        // not started a second time.
        if (!sonarAnimatorSet.isStarted) delayedStart(sonarAnimatorSet)
    }

    override fun onDetachedFromWindow() {
        // The flag is cleared before cancel because cancelling the set calls onAnimationEnd, which
        // would otherwise schedule another pulse.
        keepPulsing = false
        sonarAnimatorSet.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, an 800 x 600 view pulses to a radius of 150 px instead of the 200 px the
        // animator was built with.
        sonarRadiusAnimator.setFloatValues(0f, min(w, h) / 4f)

        sonarAnimatorSet.cancel()
        // The current pulse is dropped, and the next one uses the new range after the usual delay.
        delayedStart(sonarAnimatorSet)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.getClipBounds(visibleRect)
        sonarPosition?.let { (x, y) ->

            val sonarDrawable = sonarDrawable
            // The ring is drawn only while the set is running and not during the start delay, so
            // between pulses only the center drawable shows.
            if (sonarAnimatorSet.isRunning) {
                val radius = sonarRadiusAnimator.animatedValue as Float
                sonarDrawable.gradientRadius = radius
                sonarDrawable.alpha = sonarAlphaAnimator.animatedValue as Int
                // The bounds are a square of side 2 × radius around the point, so x = 300, y = 200
                // and radius 150 give 150, 50, 450, 350.
                sonarDrawable.setBounds((x - radius).toInt(),
                    (y - radius).toInt(),
                    (x + radius).toInt(),
                    (y + radius).toInt())

                if (visibleRect.intersect(sonarDrawable.bounds))
                    sonarDrawable.draw(canvas)
            }

            centerDrawable?.let {
                // Half the intrinsic size on each side centers the drawable on the point, so a 48
                // x 48 icon at 300, 200 gets the bounds 276, 176, 324, 224.
                val intrinsicWidth = it.intrinsicWidth / 2
                val intrinsicHeight = it.intrinsicHeight / 2
                it.setBounds(x - intrinsicWidth,
                    y - intrinsicHeight,
                    x + intrinsicWidth,
                    y + intrinsicHeight)
                if (visibleRect.intersect(it.bounds)) {
                    it.draw(canvas)
                }
            }
        }
    }

    private fun delayedStart(animatorSet: AnimatorSet) {
        animatorSet.startDelay = SONAR_DELAY
        animatorSet.start()
    }


    private companion object {
        const val SONAR_MAX_RADIUS = 200f
        const val SONAR_DELAY = 2000L
    }
}
