/*
 * Shows a publish choice on a two-sided card that flips between its front and back sides using
 * four inflated animator sets. Both side layouts get the same choice and highlighting, and a flip
 * click on either side calls flipTheView. That method switches currentFlipState right after
 * starting the animations, so the listener on the two hide animations hides the old side and
 * resets its scroll when the flip ends. While a flip runs, the parent is asked not to intercept
 * touches.
 */
package com.oblera.nmp.foundation.adinput.product.publish.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.PublishChoice
import no.fenrivex.androidutils.ui.ViewUtil

@StabilityInferred(parameters = 0)
class ChoiceCardLayout : FrameLayout {
    /**
     * Optional observer; it is told only when a flip starts, with the side the card is turning to.
     */
    var flipListener: ChoiceCardFlipListener? = null

    /**
     * The value is pushed to both sides, so highlighting stays correct whichever side is showing.
     */
    var highlighted: Boolean = false
        set(value) {
            field = value
            frontLayout.updateHighlighting(value)
            backLayout.updateHighlighting(value)
        }

    private val frontLayout: ChoiceCardSideLayout by ViewUtil.find(this, R.id.publish_choice_front)
    private val backLayout: ChoiceCardSideLayout by ViewUtil.find(this, R.id.publish_choice_back)

    /**
     * A plain field: setting it from outside changes no view, since it is read only when the sides
     * are set up and during flips.
     */
    var currentFlipState: FlipState = FlipState.FRONT_SIDE

    private lateinit var animHideFront: AnimatorSet
    private lateinit var animHideBack: AnimatorSet
    private lateinit var animShowBack: AnimatorSet
    private lateinit var animShowFront: AnimatorSet

    enum class FlipState {
        FRONT_SIDE,
        BACK_SIDE
    }

    /**
     * The constructor used for XML inflation; the card starts on FRONT_SIDE.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.publish_choice_card_layout, this, true)

        loadAnimations(context)
        changeCameraDistance()
        initFlippableViews()
    }

    /**
     * flipState is applied before initFlippableViews, so the requested side comes up already
     * showing and stacked on top.
     */
    constructor(context: Context, flipState: FlipState? = null) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.publish_choice_card_layout, this, true)

        loadAnimations(context)
        changeCameraDistance()
        flipState?.let { currentFlipState = it }
        initFlippableViews()
    }

    /**
     * The listener goes to both side layouts instead of the container, so a tap lands on whichever
     * side is showing.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        backLayout.setOnClickListener(l)
        frontLayout.setOnClickListener(l)
    }

    private fun flipTheView() {
        // Taps during a running flip are ignored, so the state cannot toggle twice within one
        // animation.
        if (flipAnimationRunning()) return

        // At rest the hidden side is GONE or has alpha 0, so both sides are reset before the
        // animators take over.
        ensureBothCardSidesVisible()
        if (currentFlipState == FlipState.FRONT_SIDE) {
            animHideFront.start()
            animShowBack.start()
        } else {
            animHideBack.start()
            animShowFront.start()
        }
        currentFlipState =
            if (currentFlipState == FlipState.FRONT_SIDE) FlipState.BACK_SIDE else FlipState.FRONT_SIDE
    }

    fun updatePublishChoice(choice: PublishChoice) {
        frontLayout.populate(choice)
        backLayout.populate(choice)
    }

    private fun loadAnimations(context: Context) {
        animHideFront = AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_hide_front) as AnimatorSet
        animHideBack = AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_hide_back) as AnimatorSet
        animShowBack = AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_show_back) as AnimatorSet
        animShowFront = AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_show_front) as AnimatorSet

        animHideFront.setTarget(frontLayout)
        animShowBack.setTarget(backLayout)

        animHideBack.setTarget(backLayout)
        animShowFront.setTarget(frontLayout)

        val animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                parent.requestDisallowInterceptTouchEvent(true)

                // The destination is computed as the opposite of currentFlipState, which
                // flipTheView switches only after calling start().
                flipListener?.onCardFlipStarted(
                    this@ChoiceCardLayout,
                    if (currentFlipState == FlipState.FRONT_SIDE) FlipState.BACK_SIDE else FlipState.FRONT_SIDE
                )
            }

            override fun onAnimationEnd(animation: Animator) {
                // By now currentFlipState holds the new side, so the side that was turned away is
                // set to GONE and scrolled back to the top.
                frontLayout.visibility = if (currentFlipState == FlipState.FRONT_SIDE) VISIBLE else GONE
                backLayout.visibility = if (currentFlipState == FlipState.BACK_SIDE) VISIBLE else GONE

                if (currentFlipState == FlipState.FRONT_SIDE) {
                    backLayout.scrollTo(0, 0)
                } else {
                    frontLayout.scrollTo(0, 0)
                }

                parent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onAnimationCancel(animation: Animator) {
                parent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        }

        // The listener sits only on the two hide animations, so it fires once per flip rather than
        // twice.
        animHideFront.addListener(animatorListener)
        animHideBack.addListener(animatorListener)
    }

    private fun initFlippableViews() {
        initSideLayout(backLayout, FlipState.BACK_SIDE)
        initSideLayout(frontLayout, FlipState.FRONT_SIDE)
    }

    private fun initSideLayout(sideLayout: ChoiceCardSideLayout, sideState: FlipState) {
        sideLayout.setFlipClickListener { flipTheView() }

        val isVisibleSide = currentFlipState == sideState
        if (isVisibleSide) {
            // Move the visible side to the top of the container's drawing order
            (sideLayout.parent as? ViewGroup)?.let { container ->
                val last = container.childCount - 1
                if (container.childCount > 1 && container.getChildAt(last) != sideLayout) {
                    container.removeView(sideLayout)
                    container.addView(sideLayout, last)
                }
            }
        }
        // The hidden side stays VISIBLE at alpha 0 here, unlike after a flip, where it is set to
        // GONE.
        sideLayout.alpha = if (isVisibleSide) 1f else 0f
        sideLayout.visibility = VISIBLE
    }

    private fun ensureBothCardSidesVisible() {
        backLayout.visibility = VISIBLE
        backLayout.alpha = 1f
        frontLayout.visibility = VISIBLE
        frontLayout.alpha = 1f
    }

    private fun changeCameraDistance() {
        // The distance is scaled by screen density, giving 15360 at density 2.0, so the rotation's
        // perspective matches across screens.
        val distance = 7680 * resources.displayMetrics.density
        frontLayout.cameraDistance = distance
        backLayout.cameraDistance = distance
    }

    private fun flipAnimationRunning(): Boolean {
        // A flip counts as running while any of the four sets is running.
        return animHideFront.isRunning ||
                animShowBack.isRunning ||
                animHideBack.isRunning ||
                animShowFront.isRunning
    }
}
