/*
 * Lets the user type a free-text query and lists category suggestions for it, backed by
 * AdInputCategoryHelperPresenter. Each edit trims the text into presenter.state.currentQuery and
 * restarts a 300 ms countdown. When the countdown finishes, a query of at least two characters
 * goes to presenter.findCategorySuggestions, and a shorter query clears the list. The public
 * render, showProgress and showError methods display results, a delayed spinner and failure text.
 * The query and the help-text visibility live in presenter.state, and onCreate restores both from
 * it before wiring listeners.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.marketmodels.MarketType

import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.expandcollapselist.expandcollapse.ExpandAnimationUtils
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout

import org.koin.mp.KoinPlatformTools

class AdInputCategoryHelperView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), TextWatcher, ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputCategoryHelperPresenter by lazy {
        context.getKoinScope()
            ?.get<AdInputCategoryHelperPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get<AdInputCategoryHelperPresenter>()
    }

    /**
     * Resolved with the same scope fallback as the presenter.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()
            ?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get<PulseTrackerHelper>()
    }

    /**
     * Reading presenter here forces the lazy lookup during construction, so the Koin scope must
     * already be available when the view is inflated.
     */
    private val suggestionAdapter = AdInputCategorySuggestionAdapter(context, presenter)

    private val animationUtils = ExpandAnimationUtils(100)

    private val queryInputLayout: FinnTextInputLayout by ViewUtil.find(this, R.id.category_helper_input_layout)
    private val editText: EditText by ViewUtil.find(this, R.id.category_helper_input_field)
    private val suggestionRecycler: RecyclerView by ViewUtil.find(this, R.id.category_helper_suggestion_list)
    private val progressBar: ProgressBar by ViewUtil.find(this, R.id.category_helper_progress)
    private val noResultTextView: TextView by ViewUtil.find(this, R.id.category_helper_no_results)
    private val helpTextLayout: ViewGroup by ViewUtil.find(this, R.id.category_helper_helptext)

    override fun onCreate() {
        (findViewById<View>(no.fenrivex.toolbar.R.id.toolbar) as Toolbar).title =
            resources.getString(R.string.adinput_categoryhelper_title_new_ad)

        findViewById<Button>(R.id.category_helper_skip_button).setOnClickListener {
            presenter.skipCategoryHelper()
        }
        // Restoring the query before the watcher is attached keeps the restore from hiding the
        // help text or starting a search.
        val query = presenter.state.currentQuery
        if (query != null) {
            ViewUtil.setTextWithCursorEnd(editText, query)
        }
        editText.addTextChangedListener(this)
        // Focus only animates the help text away and leaves helpTextHidden unchanged, so the help
        // text can still be shown again on a later onCreate.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                animationUtils.collapse(helpTextLayout, null, true, null)
            }
        }

        suggestionRecycler.adapter = suggestionAdapter
        // Any scroll state change, including the start of a drag, dismisses the keyboard so the
        // list is not covered.
        suggestionRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                ViewPresenter.hideKeyboard(queryInputLayout)
            }
        })

        helpTextLayout.visibility = if (presenter.state.helpTextHidden) {
            View.GONE
        } else {
            View.VISIBLE
        }

        pulseTrackerHelper.track(
            // The helper opens only for the primary recommerce ad type, so its market is recommerce.
            AdInputTracking.trackViewCategorySelection(MarketType.RECOMMERCE)
        )
    }

    /**
     * Works as a debounce because afterTextChanged cancels and restarts it on every edit. Typing
     * "so" and then "sof" within 300 ms triggers one search, for "sof". A one-character query such
     * as "a" clears the list instead.
     */
    private val textChangeCountdown = object : CountDownTimer(SEARCH_DELAY_MS, SEARCH_DELAY_MS) {
        override fun onFinish() {
            val query = presenter.state.currentQuery
            if (query == null || query.length < MIN_SEARCH_CHARS) {
                noResultTextView.visibility = View.GONE
                suggestionAdapter.clearSuggestions()
                return
            }
            presenter.findCategorySuggestions(query)
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    /**
     * Reads the whole field rather than the changed span, and trims every character at or below a
     * space. The state is written only when the trimmed value differs.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val query = editText.text.toString().trim { it <= ' ' }
        if (query != presenter.state.currentQuery) {
            presenter.state.currentQuery = query
        }
    }

    /**
     * The first edit hides the help text in state, so it stays hidden when the view is created
     * again.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        presenter.state.helpTextHidden = true
        helpTextLayout.visibility = if (presenter.state.helpTextHidden) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable) {
        textChangeCountdown.cancel()
        textChangeCountdown.start()
    }

    /**
     * A null or empty list shows the no-hits message and still goes to the adapter, which then
     * empties the list. Scrolling to 0 keeps a new result set from opening at an old offset.
     */
    fun render(suggestions: List<AdInputCategorySuggestion>?) {
        hideProgress()
        if (suggestions.isNullOrEmpty()) {
            showNoHits()
        } else {
            noResultTextView.visibility = View.GONE
        }
        suggestionAdapter.setSuggestions(suggestions)
        suggestionRecycler.scrollToPosition(0)
    }

    private val showProgressRunnable = Runnable {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * The spinner appears only if no result arrives within 300 ms, because hideProgress removes
     * the pending runnable.
     */
    fun showProgress() {
        progressBar.postDelayed(showProgressRunnable, SEARCH_DELAY_MS)
    }

    private fun hideProgress() {
        progressBar.removeCallbacks(showProgressRunnable)
        progressBar.visibility = View.GONE
    }

    fun showError() {
        showNoResults(R.string.adinput_categoryhelper_unable_to_find_category_suggestions, null)
    }

    private fun showNoHits() {
        showNoResults(R.string.adinput_categoryhelper_no_hits, presenter.state.currentQuery)
    }

    /**
     * A null param uses the string without a format argument. This covers showError, and also
     * showNoHits when currentQuery is null.
     */
    private fun showNoResults(stringResId: Int, param: String?) {
        hideProgress()
        if (param != null) {
            noResultTextView.text = resources.getString(stringResId, param)
        } else {
            noResultTextView.text = resources.getString(stringResId)
        }
        noResultTextView.visibility = View.VISIBLE
    }

    companion object {
        private const val SEARCH_DELAY_MS = 300L
        private const val MIN_SEARCH_CHARS = 2
    }
}
