/*
 * Builds a two-sided card that flips between a front and a back ChoiceCardSideLayout using four
 * inflated animators. Both sides are filled from the same PublishChoice and share highlighting and
 * click listeners, and each side's flip click calls flipTheView. A flip starts the visible side's
 * hide animator and the other side's show animator, then toggles currentFlipState. The layout must
 * be inflated before animations and side setup, since both look up the side views.
 */
package no.fenrivex.adinput.product.publishchoice.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import no.fenrivex.adinput.R
import no.fenrivex.adinput.product.model.PublishChoice
import no.fenrivex.adinput.product.publishchoice.ChoiceCardFlipListener
import no.fenrivex.androidutils.ui.ViewUtil

class ChoiceCardLayout : FrameLayout {

    enum class FlipState { FRONT_SIDE, BACK_SIDE }

    /**
     * Called from the hide animators' start callback, once per flip; null means nobody is
     * notified.
     */
    var flipListener: ChoiceCardFlipListener? = null

    /**
     * Pushed to both sides on every assignment, even when the value is unchanged.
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
     * flipTheView toggles it right after starting the animators, and initSideLayout reads it to
     * order and fade the sides.
     */
    var currentFlipState = FlipState.FRONT_SIDE
    /**
     * Assigned only in loadAnimations, which both constructors call before any flip can be
     * triggered.
     */
    private lateinit var animHideFront: AnimatorSet
    private lateinit var animHideBack: AnimatorSet
    private lateinit var animShowBack: AnimatorSet
    private lateinit var animShowFront: AnimatorSet

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.publish_choice_card_layout, this, true)

        loadAnimations(getContext())
        changeCameraDistance()
        initFlippableViews()
    }

    /**
     * flipState is applied before initFlippableViews, so the chosen side is put on top and made
     * opaque; null keeps FRONT_SIDE.
     */
    constructor(context: Context, flipState: FlipState? = null) : super(context, null) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.publish_choice_card_layout, this, true)

        loadAnimations(getContext())
        changeCameraDistance()
        flipState?.let { currentFlipState = it }
        initFlippableViews()
    }

    /**
     * Forwards the listener to both sides and does not register it on this FrameLayout itself.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        backLayout.setOnClickListener(l)
        frontLayout.setOnClickListener(l)
    }

    private fun flipTheView() {
        // Ignores taps while any of the four animators runs, so a flip cannot restart midway and
        // leave currentFlipState out of step with what is shown.
        if (flipAnimationRunning()) return

        // The hidden side was left at alpha 0 or GONE, so both sides are reset before animating.
        ensureBothCardSidesVisible()
        if (currentFlipState == FlipState.FRONT_SIDE) {
            animHideFront.start()
            animShowBack.start()
        } else {
            animHideBack.start()
            animShowFront.start()
        }
        // E.g. FRONT_SIDE becomes BACK_SIDE, which onAnimationEnd later uses to pick the side that
        // stays VISIBLE.
        currentFlipState = if (currentFlipState == FlipState.FRONT_SIDE) FlipState.BACK_SIDE else FlipState.FRONT_SIDE
    }

    /**
     * Update ChoiceCard layout with [PublishChoice]
     */
    fun updatePublishChoice(choice: PublishChoice) {
        frontLayout.populate(choice)
        backLayout.populate(choice)
    }

    /**
     * Load all animations for flippable views
     */
    private fun loadAnimations(context: Context) {
        animHideFront = AnimatorInflater.loadAnimator(
            context,
            R.animator.choice_card_rotate_hide_front
        ) as AnimatorSet
        animHideBack =
            AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_hide_back) as AnimatorSet
        animShowBack =
            AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_show_back) as AnimatorSet
        animShowFront =
            AnimatorInflater.loadAnimator(context, R.animator.choice_card_rotate_show_front) as AnimatorSet
        animHideFront.setTarget(frontLayout)
        animShowBack.setTarget(backLayout)
        animHideBack.setTarget(backLayout)
        animShowFront.setTarget(frontLayout)
        // Attached only to the two hide animators, so its callbacks run once per flip, not once
        // per animator.
        val animationListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // If we are in the middle of flipping, we don't want to scroll up or down
                parent.requestDisallowInterceptTouchEvent(true)
                flipListener?.let {
                    // newSide is the opposite of currentFlipState as read when this callback runs.
                    val currentSide = currentFlipState
                    val newSide = if (currentSide == FlipState.FRONT_SIDE) FlipState.BACK_SIDE else FlipState.FRONT_SIDE
                    it.onCardFlipStarted(this@ChoiceCardLayout, newSide)
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // The side not named by the state becomes GONE and its scroll is reset to the top
                // for the next flip.
                frontLayout.visibility = if (currentFlipState == FlipState.FRONT_SIDE) VISIBLE else GONE
                backLayout.visibility = if (currentFlipState == FlipState.BACK_SIDE) VISIBLE else GONE
                if (currentFlipState == FlipState.FRONT_SIDE)
                    backLayout.scrollTo(0, 0)
                else
                    frontLayout.scrollTo(0, 0)

                // We must have this to avoid side effects from parent onInterceptTouchEvent
                parent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onAnimationCancel(animation: Animator) {
                parent.requestDisallowInterceptTouchEvent(false)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
        animHideFront.addListener(animationListener)
        animHideBack.addListener(animationListener)
    }

    /**
     * Let both views initially be there and visible. One of them above the other
     */
    private fun initFlippableViews() {
        // Back is set up before front; whichever side matches currentFlipState is moved to the
        // last child position, drawn on top.
        initSideLayout(backLayout, FlipState.BACK_SIDE)
        initSideLayout(frontLayout, FlipState.FRONT_SIDE)
    }

    private fun initSideLayout(sideLayout: ChoiceCardSideLayout, state: FlipState) {
        sideLayout.setFlipClickListener { flipTheView() }
        val isCurrent = currentFlipState == state
        if (isCurrent) {
            // move layout to top
            val parentGroup = sideLayout.parent as? ViewGroup
            // Example: with two children lastChildViewIndex is 1; after removeView one child
            // remains, so addView at index 1 appends the side at the end.
            if (parentGroup != null && parentGroup.childCount > 1) {
                val lastChildViewIndex = parentGroup.childCount - 1
                if (parentGroup.getChildAt(lastChildViewIndex) != sideLayout) {
                    parentGroup.removeView(sideLayout)
                    parentGroup.addView(sideLayout, lastChildViewIndex)
                }
            }
        }
        // The other side stays VISIBLE but fully transparent until ensureBothCardSidesVisible
        // makes it opaque.
        sideLayout.alpha = if (isCurrent) 1f else 0f
        sideLayout.visibility = VISIBLE
    }

    /**
     * Guarantee that both sides of ChoiceCard are visible for the animation
     */
    private fun ensureBothCardSidesVisible() {
        backLayout.visibility = View.VISIBLE
        backLayout.alpha = 1f
        frontLayout.visibility = View.VISIBLE
        frontLayout.alpha = 1f
    }

    /**
     * Change the camera distance so it is not so extreme.
     */
    private fun changeCameraDistance() {
        // Scales with density, e.g. density 2.0 gives 60 * 128 * 2 = 15360, set on both sides so
        // their rotations match.
        val distance = 60 * 128 * resources.displayMetrics.density
        frontLayout.cameraDistance = distance
        backLayout.cameraDistance = distance
    }

    /**
     * Check if flip animation is in progress
     * @return true if flip animation is running, false otherwise
     */
    private fun flipAnimationRunning(): Boolean =
        animHideFront.isRunning || animShowBack.isRunning || animHideBack.isRunning || animShowFront.isRunning
}
