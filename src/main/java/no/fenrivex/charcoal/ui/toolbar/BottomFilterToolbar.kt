/*
 * Filter toolbar that switches its title, back, sub-market toggle, reset and cancel controls
 * between six styles. Callers pick a style from navigation state through updateToolbar or from
 * search-field focus through handleTextSearchMode, and both end in setToolbarStyle. The sub-market
 * toggle reports through the opened and closed callbacks, while the retry button is shown and
 * hidden separately and reports through retryCallback. Click handlers for back, reset and cancel
 * are passed straight to those buttons rather than stored here.
 */
package no.fenrivex.charcoal.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.marketfilter.CharcoalToggleButton
import no.fenrivex.charcoal.ui.filter.marketfilter.ToggleState

class BottomFilterToolbar(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Nullable hooks that do nothing while unset: closedCallback and openedCallback fire on the
     * toggle's CLOSED and OPEN states, and retryCallback fires on a retry tap.
     */
    var closedCallback: (() -> Unit)? = null
    var openedCallback: (() -> Unit)? = null
    var retryCallback: (() -> Unit)? = null

    private val backButton: ImageButton by ViewUtil.find(this, R.id.back)
    private val backTitle: TextView by ViewUtil.find(this, R.id.back_title)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val subMarketTitleView: TextView by ViewUtil.find(this, R.id.sub_market_title)
    private val subMarketButton: CharcoalToggleButton by ViewUtil.find(this, R.id.sub_market_button)
    private val resetButton: Button by ViewUtil.find(this, R.id.reset_filter_button)
    private val cancelButton: Button by ViewUtil.find(this, R.id.cancel_button)
    private val retryButton: Button by ViewUtil.find(this, R.id.retry_button)

    /**
     * Inflation runs first so the sub-market button exists before its listener is attached; an
     * UNSET state fires neither callback.
     */
    init {
        inflate(context, R.layout.bottom_filter_toolbar, this)
        subMarketButton.setOnToggleStateChangedListener { toggleState ->
            when (toggleState) {
                ToggleState.OPEN -> openedCallback?.invoke()
                ToggleState.CLOSED -> closedCallback?.invoke()
                ToggleState.UNSET -> {}
            }
        }
    }

    /**
     * Each attach to a window resets the sub-market toggle before the normal attach handling runs.
     */
    override fun onAttachedToWindow() {
        subMarketButton.resetButtonState()
        super.onAttachedToWindow()
    }

    /**
     * isRoot=true with hasSubMarkets=false gives MAIN_TITLE with title in titleView; isRoot=true
     * with hasSubMarkets=true gives SELECT_MARKET and ignores title; isRoot=false gives SUB_TITLE
     * with title in backTitle whatever hasSubMarkets is.
     */
    fun updateToolbar(
        isVisible: Boolean,
        isRoot: Boolean,
        hasSubMarkets: Boolean,
        title: String?
    ) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
        // These match what each style chosen below sets for the back and reset buttons, so the
        // style call leaves them as they are.
        backButton.isVisible = isRoot.not()
        resetButton.isVisible = isRoot
        if (isRoot && hasSubMarkets.not()) {
            titleView.text = title
            setToolbarStyle(ToolbarViewStyle.MAIN_TITLE)
        } else if (isRoot && hasSubMarkets) {
            setToolbarStyle(ToolbarViewStyle.SELECT_MARKET)
        } else {
            backTitle.text = title
            setToolbarStyle(ToolbarViewStyle.SUB_TITLE)
        }
    }

    fun setTitle(text: String?) {
        titleView.text = text
    }

    /**
     * Each branch sets the visibility of all seven controls, so one style fully replaces the last,
     * but the retry button is never touched. Only TEXT_SEARCH_MODE_SUBMARKET disables the
     * sub-market controls, and every other style turns them back on.
     */
    fun setToolbarStyle(style: ToolbarViewStyle) {
        when (style) {
            ToolbarViewStyle.MAIN_TITLE -> {
                titleView.visibility = View.VISIBLE
                subMarketButton.visibility = View.GONE
                subMarketTitleView.visibility = View.GONE
                backTitle.visibility = View.GONE
                backButton.visibility = View.GONE
                resetButton.visibility = View.VISIBLE
                cancelButton.visibility = View.GONE
                enableSubTitle()
            }
            ToolbarViewStyle.SELECT_MARKET -> {
                titleView.visibility = View.GONE
                subMarketButton.visibility = View.VISIBLE
                subMarketTitleView.visibility = View.VISIBLE
                backTitle.visibility = View.GONE
                backButton.visibility = View.GONE
                resetButton.visibility = View.VISIBLE
                cancelButton.visibility = View.GONE
                enableSubTitle()
            }
            ToolbarViewStyle.SUB_TITLE -> {
                titleView.visibility = View.GONE
                subMarketButton.visibility = View.GONE
                subMarketTitleView.visibility = View.GONE
                backTitle.visibility = View.VISIBLE
                backButton.visibility = View.VISIBLE
                resetButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
                enableSubTitle()
            }
            ToolbarViewStyle.TEXT_SEARCH_MODE_MAIN -> {
                titleView.visibility = View.VISIBLE
                subMarketButton.visibility = View.GONE
                subMarketTitleView.visibility = View.GONE
                backTitle.visibility = View.GONE
                backButton.visibility = View.GONE
                resetButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
                enableSubTitle()
            }
            // The sub-market picker stays visible here but is disabled and shown at half opacity.
            ToolbarViewStyle.TEXT_SEARCH_MODE_SUBMARKET -> {
                titleView.visibility = View.GONE
                subMarketButton.visibility = View.VISIBLE
                subMarketTitleView.visibility = View.VISIBLE
                backTitle.visibility = View.GONE
                backButton.visibility = View.GONE
                resetButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
                disableSubTitle()
            }
            // This is the only style that shows the cancel button.
            ToolbarViewStyle.TEXT_SEARCH_ONLY_MODE -> {
                titleView.visibility = View.VISIBLE
                subMarketButton.visibility = View.GONE
                subMarketTitleView.visibility = View.GONE
                backTitle.visibility = View.GONE
                backButton.visibility = View.GONE
                resetButton.visibility = View.GONE
                cancelButton.visibility = View.VISIBLE
                enableSubTitle()
            }
        }
    }

    /**
     * hasSubMarkets wins over isSearchOnly, so hasFocus=true, hasSubMarkets=true,
     * isSearchOnly=true gives TEXT_SEARCH_MODE_SUBMARKET. When focus is lost, isSearchOnly is
     * ignored and the toolbar returns to SELECT_MARKET or MAIN_TITLE.
     */
    fun handleTextSearchMode(
        hasFocus: Boolean,
        hasSubMarkets: Boolean,
        isSearchOnly: Boolean = false,
    ) {
        if (hasFocus) {
            if (hasSubMarkets) {
                setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_MODE_SUBMARKET)
            } else if (isSearchOnly) {
                setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_ONLY_MODE)
            } else {
                setToolbarStyle(ToolbarViewStyle.TEXT_SEARCH_MODE_MAIN)
            }
        } else {
            if (hasSubMarkets) {
                setToolbarStyle(ToolbarViewStyle.SELECT_MARKET)
            } else {
                setToolbarStyle(ToolbarViewStyle.MAIN_TITLE)
            }
        }
    }

    fun setBackButtonClickListener(onClick: () -> Unit) {
        backButton.setOnClickListener { onClick() }
    }

    /**
     * Passing null clears the reset button's click listener.
     */
    fun setResetOnClickListener(listener: OnClickListener?) {
        resetButton.setOnClickListener(listener)
    }

    fun setCancelButtonClickListener(onClick: () -> Unit) {
        cancelButton.setOnClickListener { onClick() }
    }

    /**
     * Disables both sub-market views and halves the button's opacity; enableSubTitle undoes all
     * three changes.
     */
    private fun disableSubTitle() {
        subMarketTitleView.isEnabled = false
        subMarketButton.isEnabled = false
        subMarketButton.alpha = 0.5F
    }

    private fun enableSubTitle() {
        subMarketTitleView.isEnabled = true
        subMarketButton.isEnabled = true
        subMarketButton.alpha = 1f
    }

    /**
     * This only hides the button, so the next style that shows reset makes it visible again.
     */
    fun hideResetButton() {
        resetButton.isVisible = false
    }

    fun disableResetButton() {
        resetButton.isEnabled = false
    }

    fun enableResetButton() {
        resetButton.isEnabled = true
    }

    fun setSubMarketButtonText(title: String) {
        subMarketButton.setButtonText(title)
    }

    fun resetSubMarketButton(title: String?) {
        subMarketButton.resetButtonState(title)
    }

    /**
     * Each call re-enables the button and installs a fresh listener. A tap calls retryCallback and
     * then disables the button, so only one retry is sent per call.
     */
    fun showRetryButton() {
        retryButton.isVisible = true
        retryButton.isEnabled = true
        retryButton.setOnClickListener {
            retryCallback?.invoke()
            retryButton.isEnabled = false
        }
    }

    /**
     * Hiding does not re-enable the button; only showRetryButton does.
     */
    fun hideRetryButton() {
        retryButton.isVisible = false
    }
}
