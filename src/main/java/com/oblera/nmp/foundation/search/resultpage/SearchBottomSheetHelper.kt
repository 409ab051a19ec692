/*
 * Ties a Material bottom sheet's behavior to the rest of the screen. It sets the peek height and
 * restores the last settled state. While the sheet slides, it fades a dimming background, the
 * bottom bar, the sheet handle and the toolbar, and it grows the sheet's top corner radius.
 * Settled states are written to SearchResultPageContainerState, and a later instance restores them
 * in initBottomSheet. The sheet's child views are looked up after a post to mainView, or on the
 * next slide if the sheet had no children yet. onDestroy must be called to detach the callback
 * from the behavior.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.bottomsheet.BottomSheetBehavior
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.bottomsheet.SheetBehavior

@StabilityInferred(parameters = 0)
class SearchBottomSheetHelper(
    private val mainView: ViewGroup,
    private val bottomSheetView: ViewGroup,
    private val background: View,
    private val state: SearchResultPageContainerState,
    private val bottomBarManager: BottomBarManager,
    private val bottomBarSizeProvider: ResultPageBottomBarSizeProvider
) {
    /**
     * Upper bound for the top corner radius; animateBottomSheetAppearance never sets a radius
     * larger than this.
     */
    private val maxCornerRadius = bottomSheetView.resources.getDimension(R.dimen.bottom_sheet_radius)
    /**
     * GradientDrawable reads eight values as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. Filling indices 0..3 rounds only the two top corners and keeps the bottom
     * corners square.
     */
    private val cornerRadii = FloatArray(8)
        .apply { fill(maxCornerRadius, 0, 4) }

    /**
     * False until initViews finds children in bottomSheetView. Until then, every slide retries the
     * lookup.
     */
    private var viewsAdded = false
    private var bottomSheetHandle: View? = null
    private var bottomSheetToolbar: View? = null
    /**
     * Background drawables of the toolbar and the handle shadow. They are null if the view is
     * missing or has no background.
     */
    private var roundedBackground: GradientDrawable? = null
    private var roundedShadow: GradientDrawable? = null
    /**
     * Last radius applied. Drawables are updated only when the radius changes, so slides that stay
     * at the cap do no work.
     */
    private var cornerRadius = 0f

    /**
     * Must be declared above bottomSheetBehavior. Property initializers run in source order, and
     * createBehavior registers this object.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onStateChanged(newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            onSlide(slideOffset)
        }
    }
    /**
     * Created during construction, so init and initBottomSheet below can already set its state.
     */
    val bottomSheetBehavior = createBehavior(bottomSheetCallback, state)
    val behaviorState: Int get() = bottomSheetBehavior.state

    /**
     * Collapsing hides the dim background and closes the keyboard.
     */
    private fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            background.visibility = View.GONE
            mainView.hideKeyboard()
        }

        // Only settled states are stored. initBottomSheet writes the stored value back into the
        // behavior, which does not accept dragging or settling as a target state.
        if (newState != BottomSheetBehavior.STATE_DRAGGING &&
            newState != BottomSheetBehavior.STATE_SETTLING
        ) {
            state.bottomSheetState = newState
        }
    }

    /**
     * slideOffset runs from 0 when collapsed to 1 when fully expanded. Each value sets the
     * background alpha directly, so the dimming tracks the finger.
     */
    private fun onSlide(slideOffset: Float) {
        if (slideOffset > 0f) {
            background.visibility = View.VISIBLE
        }
        animateBottomSheetAppearance(slideOffset)
        background.alpha = slideOffset

        // The bottom bar fades twice as fast as the sheet approaches half-expanded. With
        // halfExpandedRatio 0.5, an offset of 0.125 gives 1 - 0.25*2 = 0.5, and an offset of 0.25
        // or more gives 0.
        val bottombarAlpha =
            (1f - (slideOffset / bottomSheetBehavior.halfExpandedRatio) * 2).coerceAtLeast(0f)

        if (state.showBottombar) {
            bottomBarManager.setAlpha(bottombarAlpha)
            // The bar is removed from layout once fully transparent, so it cannot take touches
            // while hidden.
            bottomBarManager.setVisibility(if (bottombarAlpha == 0f) View.GONE else View.VISIBLE)
        }
    }

    /**
     * Call when the host is destroyed, so the behavior no longer holds this helper through the
     * callback.
     */
    fun onDestroy() {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    init {
        initBottomSheet()
        // Posting delays the view lookup until the sheet's content has had a chance to be
        // attached. If it is still empty, animateBottomSheetAppearance retries.
        mainView.post { initViews() }
    }

    /**
     * Returns false, and caches nothing, while bottomSheetView has no children.
     */
    private fun initViews(): Boolean {
        viewsAdded = bottomSheetView.childCount > 0
        if (!viewsAdded) return false

        // The IDs come from the filter sheet's layout. A missing view stays null, and later alpha
        // and radius updates skip it.
        bottomSheetHandle = mainView.findViewById(no.fenrivex.bottomsheetfilter.R.id.sheet_handle)
        bottomSheetToolbar = mainView.findViewById(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_toolbar_container)
        roundedBackground = (mainView.findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_toolbar_background)?.background as GradientDrawable?)
        roundedShadow = (mainView.findViewById<View>(no.fenrivex.bottomsheetfilter.R.id.bottom_sheet_handle_shadow)?.background as GradientDrawable?)

        // Brings the initial alpha in line with the current state, since onSlide has not run yet.
        // Any state other than collapsed counts as visible.
        val visibilityAlpha = if (behaviorState == BottomSheetBehavior.STATE_COLLAPSED) 0f else 1f
        if (state.showBottombar) {
            bottomSheetHandle?.alpha = visibilityAlpha
        }
        bottomSheetToolbar?.alpha = visibilityAlpha

        return true
    }

    private fun createBehavior(
        callback: BottomSheetBehavior.BottomSheetCallback,
        state: SearchResultPageContainerState
    ): SheetBehavior<ViewGroup> {
        // Peek height is the shadow height plus either the real bottom bar height or, without a
        // bottom bar, the minimum touch target. This keeps a grabbable strip above the screen
        // bottom when collapsed.
        return SheetBehavior.from(bottomSheetView).also {
            val shadowHeight = mainView.resources.getDimension(R.dimen.bottom_sheet_shadow_height).toInt()
            val bottombarHeight = if (state.showBottombar) {
                bottomBarSizeProvider.getBottomBarHeight(mainView.context)
            } else {
                mainView.resources.getDimension(no.fenrivex.charcoal.R.dimen.min_touch_target).toInt()
            }

            it.peekHeight = shadowHeight + bottombarHeight

            // Registered once here and removed only in onDestroy.
            it.addBottomSheetCallback(callback)
        }
    }

    private fun initBottomSheet() {
        // Zero elevation and a touch delegate on mainView make the bottom bar sit flat under the
        // sheet and pass touches to it.
        bottomBarManager.setElevation(0f)
        bottomBarManager.setTouchDelegate(mainView)

        // Restores the last settled state, or starts collapsed if none was saved.
        bottomSheetBehavior.state = state.bottomSheetState ?: BottomSheetBehavior.STATE_COLLAPSED

        // Setting the state does not call onSlide for the start position, so the visuals that
        // onSlide would produce are applied here. Collapsed needs no change.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            background.visibility = View.VISIBLE
            // At half-expanded, the slide offset equals halfExpandedRatio, and onSlide would use
            // the same value as the alpha.
            background.alpha = bottomSheetBehavior.halfExpandedRatio

            if (state.showBottombar) {
                bottomBarManager.setAlpha(0f)
                bottomBarManager.setVisibility(View.GONE)
            }
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            background.visibility = View.VISIBLE
            // Fully expanded means offset 1, so the background is fully opaque and the bottom bar
            // is hidden.
            background.alpha = 1f

            if (state.showBottombar) {
                bottomBarManager.setAlpha(0f)
                bottomBarManager.setVisibility(View.GONE)
            }
        }
    }

    private fun animateBottomSheetAppearance(slideOffset: Float) {
        // Tries the view lookup once more if the posted initViews found no children. If it fails
        // again, nothing is animated.
        if (!viewsAdded && !initViews()) return
        // The toolbar stays invisible until offset 0.05 and is fully opaque at 0.175. For example,
        // offset 0.1 gives (0.05)*8 = 0.4.
        bottomSheetToolbar?.alpha = ((slideOffset - 0.05f) * 8).coerceIn(0f, 1f)

        if (state.showBottombar) {
            // The handle reaches full alpha at offset 0.125.
            bottomSheetHandle?.alpha = (8 * slideOffset).coerceIn(0f, 1f)

            // Set corner radius
            val newRadius = (slideOffset * mainView.height).coerceAtMost(maxCornerRadius)
            // The radius grows with the sheet's height in pixels until it reaches the cap. With a
            // 2000 px mainView, offset 0.005 gives 10 px.
            if (cornerRadius != newRadius) {
                // The same array instance is reused and assigned again. Assigning cornerRadii
                // again makes the drawables use the new values.
                cornerRadii.fill(newRadius, 0, 4)
                roundedBackground?.cornerRadii = cornerRadii
                roundedShadow?.cornerRadii = cornerRadii
                cornerRadius = newRadius
            }
        }
    }

    /**
     * Defaults to half-expanded. Visual changes follow through the callback as the behavior
     * animates.
     */
    fun showBottomSheet(fullyExpanded: Boolean = false) {
        bottomSheetBehavior.state = when (fullyExpanded) {
            true -> BottomSheetBehavior.STATE_EXPANDED
            false -> BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    fun hideBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
