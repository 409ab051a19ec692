/*
 * Wraps an EditText and a RecyclerView dropdown inflated from autocomplete_view, and reports
 * focus, typing and picks through settable callbacks, one listener each. The caller queries on
 * typed text and pushes the results back through setResult. A picked item comes back with its list
 * position. Text written through setTextFromCode is kept from the typing callback by a flag.
 */
package no.fenrivex.android.candidateprofile.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.showKeyboard

/**
 * The view-based autocomplete field: a text field with a list of suggestions under it. Text set
 * from code is not reported as typing.
 */
class AutocompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AutoCompleteDropdownView {

    private val editText: EditText by ViewUtil.find(this, R.id.autocomplete_edit_text)
    private val dropdown: RecyclerView by ViewUtil.find(this, R.id.autocomplete_dropdown)

    private var onFocusChanged: ((Boolean) -> Unit)? = null
    private var onCurrentTextChanged: ((String) -> Unit)? = null
    private var onAutoCompleteSelected: ((SearchItem, Int) -> Unit)? = null
    /**
     * True only while setTextFromCode runs. The text watcher checks it to tell programmatic text
     * from typing.
     */
    private var isTextSetFromCode = false
    private val adapter = SearchItemAdapter()

    /**
     * Inflation runs before any use of editText or dropdown, which are found by id inside the
     * inflated layout.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.autocomplete_view, this)
        dropdown.layoutManager = LinearLayoutManager(context)
        dropdown.adapter = adapter
        editText.setOnFocusChangeListener { _, hasFocus -> onFocusChanged?.invoke(hasFocus) }
        // Null text is reported as an empty string.
        editText.doAfterTextChanged { text ->
            if (!isTextSetFromCode) onCurrentTextChanged?.invoke(text?.toString().orEmpty())
        }
    }

    fun setOnFocusChangeListener(listener: (Boolean) -> Unit) {
        onFocusChanged = listener
    }

    fun setOnCurrentTextChangedListener(listener: (String) -> Unit) {
        onCurrentTextChanged = listener
    }

    fun setOnAutoCompleteSelected(listener: (SearchItem, Int) -> Unit) {
        onAutoCompleteSelected = listener
    }

    fun setHint(hint: CharSequence) {
        editText.hint = hint
    }

    fun setText(text: String) {
        setTextFromCode(text)
    }

    /** Puts the picked suggestion in the field and closes the keyboard. */
    fun autoComplete(text: String) {
        // Because this goes through setTextFromCode, onCurrentTextChanged is not called, so the
        // picked text does not start a new query.
        setTextFromCode(text)
        setEmptyResult()
        editText.clearFocus()
        editText.hideKeyboard()
    }

    fun clear() {
        setTextFromCode("")
        setEmptyResult()
    }

    fun giveEditTextFocus() {
        editText.requestFocus()
        editText.showKeyboard()
    }

    override fun setResult(searchResults: List<SearchItem>) {
        adapter.items = searchResults
    }

    override fun setEmptyResult() {
        adapter.items = emptyList()
    }

    /**
     * The text watcher fires synchronously inside setText, so the flag is still true when it runs.
     * setSelection then puts the cursor after the last character.
     */
    private fun setTextFromCode(text: String) {
        isTextSetFromCode = true
        editText.setText(text)
        editText.setSelection(editText.length())
        isTextSetFromCode = false
    }

    private inner class SearchItemAdapter : RecyclerView.Adapter<SearchItemHolder>() {
        var items: List<SearchItem> = emptyList()
            set(value) {
                // Every assignment also sets the dropdown's visibility. That is how setEmptyResult
                // hides the list and a non-empty result shows it.
                field = value
                dropdown.visibility = if (value.isEmpty()) GONE else VISIBLE
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SearchItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.autocomplete_search_item, parent, false)
        )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: SearchItemHolder, position: Int) {
            // The position is the one captured at bind time. It stays current because
            // notifyDataSetChanged rebinds the whole list on each change.
            holder.bind(items[position]) { item -> onAutoCompleteSelected?.invoke(item, position) }
        }
    }
}
