/*
 * A custom LinearLayout inflates an autocomplete input, passes its focus and text events to
 * optional callbacks, and shows suggestions in a dropdown. Text longer than two characters goes to
 * the presenter as a query, while shorter or blank text clears the dropdown. setResult fills the
 * dropdown with a result list. initListeners must be called with a ViewType before any events are
 * wired, and that type decides whether a pick clears the field or keeps the label. Detaching from
 * the window cancels the presenter's pending requests.
 */
package no.fenrivex.android.candidateprofile.common.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteDropdownView
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteView
import no.fenrivex.android.candidateprofile.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class GenericAutocompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    /**
     * This is found by id inside this layout, so it resolves only after init has inflated
     * generic_auto_complete_view.
     */
    internal val autocompleteView: AutocompleteView by ViewUtil.find(this, R.id.autoComplete)

    val presenter: GenericAutocompletePresenter = GenericAutocompletePresenter(context, this)
    /**
     * Assigned in init to the same object as autocompleteView, seen through its dropdown type;
     * setEmptyResult and setResult go through it.
     */
    private var autoCompleteDropdownView: AutoCompleteDropdownView

    /**
     * Resolved on first use: from the context's Koin scope if that yields one, otherwise from the
     * root scope of the default Koin context.
     */
    val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The renamed accessors keep this property's setter from sharing a JVM signature with the
     * setOnFocusChangeListener function below, which is renamed too.
     */
    @get:JvmName("getFocusChangeCallback")
    @set:JvmName("setFocusChangeCallback")
    var onFocusChangeListener: ((hasFocus:Boolean) -> Unit)? = null
    var onCurrentTextChangedListener : ((String) -> Unit)? = null
    var onAutoCompleteSelected: ((SearchItem) -> Unit)? = null
    var onAutoCompleteResult: (() -> Unit)? = null

    @JvmName("listenToFocusChange")
    fun setOnFocusChangeListener(listener: (hasFocus: Boolean) -> Unit) {
        onFocusChangeListener = listener
    }

    @JvmName("listenToCurrentTextChange")
    fun setOnCurrentTextChangedListener(listener: (String) -> Unit) {
        onCurrentTextChangedListener = listener
    }

    @JvmName("listenToAutoCompleteSelected")
    fun setOnAutoCompleteSelected(listener: (SearchItem) -> Unit) {
        onAutoCompleteSelected = listener
    }

    @JvmName("listenToAutoCompleteResult")
    fun setOnAutoCompleteResult(listener: () -> Unit) {
        onAutoCompleteResult = listener
    }

    internal fun initListeners(viewType: ViewType) {

        presenter.initViewType(viewType)

        autocompleteView.setOnFocusChangeListener {
            onFocusChangeListener?.invoke(it)
        }

        // The callback gets the trimmed text, but the length check below uses the untrimmed text.
        autocompleteView.setOnCurrentTextChangedListener {text ->
            onCurrentTextChangedListener?.invoke(text.trim())
            when{
                // For example, "ab" (length 2) clears the dropdown without a request, and "abc" is
                // sent to the presenter.
                text.isNullOrBlank() || text.length <= 2 -> autoCompleteDropdownView.setEmptyResult()
                else -> presenter.updateAutocompleteQuery(text)
            }
        }

        // The position argument is ignored; only the picked item is used.
        autocompleteView.setOnAutoCompleteSelected { searchItem: SearchItem, _: Int ->

            onAutoCompleteSelected?.invoke(searchItem)

            // Multi-select types clear the field after a pick, the others keep the chosen label
            when(viewType){
                ViewType.PREFERRED_SKILLS, ViewType.PREFERRED_LOCATIONS  -> autocompleteView.clear()
                else -> autocompleteView.autoComplete(searchItem.label)
            }

            // Tracked with the item's label after the field has been cleared or filled.
            pulseTrackerHelper.track(JobProfileTracking.trackAutoCompleteSuggestionClick(searchItem.label))
        }
    }

    /**
     * A null list is ignored completely; an empty list still reaches the dropdown, but
     * onAutoCompleteResult does not fire.
     */
    fun setResult(searchResults: List<SearchItem>?){
        searchResults?.let {
            if(searchResults.isNotEmpty()){
                onAutoCompleteResult?.invoke()
            }
            autoCompleteDropdownView.setResult(it)
        }
    }

    init {
        inflate(context, R.layout.generic_auto_complete_view, this)
        autoCompleteDropdownView = autocompleteView
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending presenter work once the view is off screen.
        presenter.cancelRequests()
    }

}
