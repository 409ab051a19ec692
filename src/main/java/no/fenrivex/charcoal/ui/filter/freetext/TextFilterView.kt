/*
 * Free-text search field that inflates its own layout, links an EditText to a suggestion dropdown
 * and reports text through callbacks. Each keystroke goes to onCurrentTextChangedListener, while
 * the committed search goes to onSearchTextChangedListener when the field loses focus or the clear
 * button is pressed. inputState is switched to TRIGGERED_PROGRAMMATICALLY around programmatic text
 * changes so they skip both of those reports. Focus is dropped by moving it to a separate grabber
 * view, which also empties the dropdown.
 */
package no.fenrivex.charcoal.ui.filter.freetext

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.android.ui.text.afterTextChanged
import no.fenrivex.charcoal.hideKeyboard
import no.fenrivex.charcoal.showKeyboard

class TextFilterView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), AutoCompleteDropdownView {

    private val editText: EditText by ViewUtil.find(this, R.id.textFilterTextView)
    private val autoCompleteView: SearchDropdownView by ViewUtil.find(this, R.id.auto_complete_dropdown)
    private val clearEditText: ImageButton by ViewUtil.find(this, R.id.edittext_clear)
    private val backButton: ImageButton by ViewUtil.find(this, R.id.textFilterBackArrow)
    private val searchIcon: ImageView by ViewUtil.find(this, R.id.textFilterSearchIcon)
    private val focusGrabber: View by ViewUtil.find(this, R.id.focusGrabber)

    /**
     * Last text given to setText; the back button restores it and throws away unsaved edits.
     * autoComplete does not update it.
     */
    private var existingSearchText = ""
    var inputState: InputState = InputState.USER_INPUT

    var hint: CharSequence
        get() = editText.hint
        set(value) {
            editText.hint = value
        }
    /**
     * JvmName keeps these accessors from clashing with View's own getOnFocusChangeListener and
     * setOnFocusChangeListener.
     */
    @get:JvmName("getFocusChangeCallback")
    @set:JvmName("setFocusChangeCallback")
    var onFocusChangeListener: ((Boolean) -> Unit)? = null
    override var onAutoCompleteSelected: ((String, Int) -> Unit)? = null
    var onSearchTextChangedListener: ((String) -> Unit)? = null
    override var onCurrentTextChangedListener: ((String) -> Unit)? = null
    private var searchOnly: Boolean = false

    override fun setEmptyResult() = autoCompleteView.empty()

    override fun setResult(list: List<SearchItem>) {
        autoCompleteView.setSuggestions(list)
    }

    /**
     * Focus is cleared while inputState is still programmatic, so the focus-loss handler empties
     * the dropdown but does not commit the text.
     */
    override fun autoComplete(text: String) {
        inputState = InputState.TRIGGERED_PROGRAMMATICALLY
        editText.setText(text)
        editText.setSelection(editText.length())
        requestClearFocus()
        hideKeyboard()
        inputState = InputState.USER_INPUT
    }

    /**
     * Records the text as the value the back button restores. Focus is left unchanged.
     */
    fun setText(text: String) {
        inputState = InputState.TRIGGERED_PROGRAMMATICALLY
        editText.setText(text)
        existingSearchText = text
        editText.setSelection(editText.length())
        inputState = InputState.USER_INPUT
    }

    /**
     * Runs as user input, so the empty text reaches onCurrentTextChangedListener. If the field had
     * focus, losing it commits "" as well.
     */
    fun clear() {
        editText.setText(null)
        requestClearFocus()
        hideKeyboard()
    }

    val filterName: String

    init {
        inflate(context, R.layout.filter_free_text_search, this)

        // On focus loss this hides the keyboard, shows the search icon and commits the text. On
        // focus gain it shows the back arrow unless searchOnly is set.
        editText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && view == editText) {
                hideKeyboard()
                searchIcon.visibility = View.VISIBLE
                backButton.visibility = View.INVISIBLE
                autoCompleteView.empty()
                if (inputState != InputState.TRIGGERED_PROGRAMMATICALLY) {
                    searchTextChanged(editText.text.toString())
                }
            } else {
                if (searchOnly) {
                    backButton.visibility = View.INVISIBLE
                    searchIcon.visibility = View.VISIBLE
                } else {
                    backButton.visibility = View.VISIBLE
                    searchIcon.visibility = View.INVISIBLE
                }
            }

            onFocusChangeListener?.invoke(hasFocus)
        }
        editText.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                requestClearFocus()
                hideKeyboard()
                true
            } else {
                false
            }
        }

        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Search or Done commits indirectly, because dropping focus runs the focus-loss
                // handler.
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    requestClearFocus()
                    hideKeyboard()
                    true
                }
                else -> false
            }
        }
        // The clear button is shown only while there is text, programmatic changes included.
        editText.afterTextChanged { searchText ->
            if (inputState == InputState.USER_INPUT) {
                onCurrentTextChangedListener?.invoke(searchText)
            }
            clearEditText.visibility = if (searchText.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

        autoCompleteView.onItemSelected = { searchItem, position ->
            onAutoCompleteSelected?.invoke(searchItem.label, position.toInt())
        }

        // The restored text is committed when focus drops. For example, with existing "sofa" and
        // typed "sofa bed", pressing back commits "sofa".
        backButton.setOnClickListener {
            editText.setText(existingSearchText)
            requestClearFocus()
        }

        // Commits "" directly and leaves focus in the field.
        clearEditText.setOnClickListener {
            editText.setText(null)
            searchTextChanged("")
        }

        // dropDownEnabled defaults to true. When it is false, the dropdown is detached, but calls
        // such as empty() still reach the detached view.
        context.obtainStyledAttributes(attrs, R.styleable.TextFilter, 0, 0).apply {
            filterName = getString(R.styleable.TextFilter_filterName) ?: ""
            if (!getBoolean(R.styleable.TextFilter_dropDownEnabled, true)) {
                findViewById<ViewGroup>(R.id.free_text_root).removeView(autoCompleteView)
            }
            recycle()
        }
    }

    /**
     * Focus moves to the grabber before clearFocus, so Android cannot hand it straight back to the
     * EditText.
     */
    private fun requestClearFocus() {
        autoCompleteView.empty()
        focusGrabber.requestFocus()
        editText.clearFocus()
    }

    private fun searchTextChanged(text: String) {
        onSearchTextChangedListener?.invoke(text)
    }

    fun giveEditTextFocus() {
        editText.requestFocus()
        editText.showKeyboard()
    }

    fun hideAutoComplete() {
        autoCompleteView.visibility = View.GONE
    }

    fun showAutoComplete() {
        autoCompleteView.visibility = View.VISIBLE
    }

    /**
     * The flag is only read when the field gains focus and the icons are chosen.
     */
    fun setSearchOnlyMode(searchOnly: Boolean) {
        this.searchOnly = searchOnly
    }

    fun setSearchIconState() {
        searchIcon.visibility = View.INVISIBLE
        backButton.visibility = View.VISIBLE
    }

    fun setSearchOnlyIconState() {
        searchIcon.visibility = View.VISIBLE
        backButton.visibility = View.INVISIBLE
    }

    /**
     * Gives the same icon state as focus loss: search icon shown, back arrow hidden.
     */
    fun setFilterIconState() {
        searchIcon.visibility = View.VISIBLE
        backButton.visibility = View.INVISIBLE
    }
}
