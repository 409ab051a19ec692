/*
 * Toolbar view that switches between an inactive row with a title and search button and an active
 * row with an editable search field, back and clear buttons. The host sets nullable callback
 * properties to receive events. Every edit reports the text through onCurrentTextChangedListener.
 * Losing focus, or a search or done action from the keyboard, reports the final text through
 * onSearchTextChangedListener. The field's focus listener shows or hides the soft keyboard.
 */
package no.fenrivex.charcoal.ui.toolbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.geofilter.OverflowMenuButton
import no.fenrivex.charcoal.ui.filter.geofilter.OverflowMenuItem

class ToolbarSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onSearchTextChangedListener: ((String) -> Unit)? = null
    var onCurrentTextChangedListener: ((String) -> Unit)? = null
    var onEditorActionSearchListener: ((String) -> Unit)? = null

    // Renamed getter so it doesn't clash with View.getOnFocusChangeListener()
    @get:JvmName("getOnFocusChangeCallback")
    var onFocusChangeListener: ((Boolean) -> Unit)? = null
    var onBackPressed: (() -> Unit)? = null

    private val activeContainer: ViewGroup by ViewUtil.find(this, R.id.edittext_active)
    private val inactiveContainer: ViewGroup by ViewUtil.find(this, R.id.edittext_inactive)
    private val searchButton: ImageButton by ViewUtil.find(this, R.id.search)
    private val backButton: ImageButton by ViewUtil.find(this, R.id.searchview_back)
    private val editTextBack: ImageButton by ViewUtil.find(this, R.id.edittext_back)
    private val editTextClear: ImageButton by ViewUtil.find(this, R.id.edittext_clear)
    private val searchField: EditText by ViewUtil.find(this, R.id.search_field)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val selectionModeButton: OverflowMenuButton by ViewUtil.find(this, R.id.selection_mode)

    /**
     * Property initializers do not run the setter, so the default title reaches titleView only
     * through clear() or a later assignment; the same holds for hintText.
     */
    var title: CharSequence = context.getText(R.string.region_from_map)
        set(value) {
            field = value
            titleView.text = value
        }
    var hintText: CharSequence = context.getText(R.string.search_for_location)
        set(value) {
            field = value
            searchField.hint = value
        }
    /**
     * Only hides the search button; an already active field stays open.
     */
    var searchEnabled: Boolean = true
        set(value) {
            field = value
            searchButton.isVisible = value
        }

    init {
        // Inflation must come before initSearchField and the click listeners, because they all use
        // child views from this layout.
        View.inflate(context, R.layout.toolbar_search_view, this)

        initSearchField()

        backButton.setOnClickListener {
            onBackPressed?.invoke()
        }

        searchButton.setOnClickListener {
            setSearchFieldActive(true)
        }

        editTextBack.setOnClickListener {
            setSearchFieldActive(false)
        }

        editTextClear.setOnClickListener {
            // Clearing runs afterTextChanged with empty text, which hides this button and reports
            // "" as the current text.
            searchField.text = null
        }
    }

    private val inputMethodManager: InputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * The suggestion is shown in titleView but not stored in title, so a later clear() restores
     * the stored title. The cursor is moved to the end of the inserted text.
     */
    fun autoComplete(text: String) {
        titleView.text = text
        searchField.setText(text)
        searchField.setSelection(searchField.length())
    }

    /**
     * If the field had focus, clearFocus runs the focus listener, which hides the keyboard and
     * reports "" through onSearchTextChangedListener.
     */
    fun clear() {
        titleView.text = title
        searchField.text = null
        searchField.clearFocus()
    }

    fun setSearchFieldActive(active: Boolean) {
        // The field's focus listener already notifies the host when focus really changes. The
        // manual calls below cover the case where focus does not change, for example activating a
        // field that is already focused (true before and after), so the host is always told the
        // requested state.
        val hadFocus = searchField.hasFocus()
        if (active) {
            activeContainer.isVisible = true
            inactiveContainer.isVisible = false
            searchField.requestFocus()
            if (hadFocus == searchField.hasFocus()) onFocusChangeListener?.invoke(true)
        } else {
            activeContainer.isVisible = false
            inactiveContainer.isVisible = true
            searchField.clearFocus()
            if (hadFocus == searchField.hasFocus()) onFocusChangeListener?.invoke(false)
        }
    }

    fun setupSelectionModeButton(items: List<OverflowMenuItem>) {
        selectionModeButton.isVisible = true
        selectionModeButton.setMenuItems(items)
    }

    private fun initSearchField() {
        searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty, so the clear button is hidden.
                editTextClear.isVisible = s?.isNotEmpty() == true
                onCurrentTextChangedListener?.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        searchField.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                onCurrentTextChangedListener?.invoke(searchField.text.toString())
                inputMethodManager.showSoftInput(v, 0)
            } else if (!hasFocus && v is EditText) {
                inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
                onSearchTextChangedListener?.invoke(v.text.toString())
            }
            // Runs after the show or hide handling, for both gaining and losing focus.
            onFocusChangeListener?.invoke(hasFocus)
        }

        searchField.setOnEditorActionListener { v, actionId, _ ->
            var handled = false
            // Search and done are handled the same way: onSearchTextChangedListener fires first,
            // then onEditorActionSearchListener. Returning true consumes the action so the IME
            // does not handle it further.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                onSearchTextChangedListener?.invoke(v.text.toString())
                onEditorActionSearchListener?.invoke(v.text.toString())
                handled = true
            }
            return@setOnEditorActionListener handled
        }
    }

}
