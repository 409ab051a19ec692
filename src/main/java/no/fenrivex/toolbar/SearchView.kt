/*
 * Provides an editable search field. Typed text goes through afterTextChanged into a 200 ms
 * debouncer and then to searchTextUpdatedListener. setSearchText changes the text without
 * notifying, while setSearchTextAndTriggerListeners and the clear button notify at once, skipping
 * the debounce. The Back key and the Done or Search IME actions move focus to focusGrabber and
 * hide the keyboard, and every focus change of the edit text goes to
 * searchViewFocusChangedListener.
 */
package no.fenrivex.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.android.ui.text.afterTextChanged

class SearchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private lateinit var editText: EditText
    private lateinit var searchIcon: ImageView
    private lateinit var focusGrabber: View
    private lateinit var clearTextButton: ImageButton
    private lateinit var searchField: ConstraintLayout
    var searchTextUpdatedListener: ((String) -> Unit)? = null
    var searchViewFocusChangedListener: ((Boolean) -> Unit)? = null

    /**
     * The listener is read when the debounced value is delivered, not when typed. The timeout is
     * the default 200 ms. A value the field no longer shows (text set or cleared meanwhile) is dropped.
     */
    private val searchViewDebouncer = InputDebouncer<String>(
        debouncedCallback = { if (it == getSearchText()) searchTextUpdatedListener?.invoke(it) },
        onError = { NmpLog.e(this, it) },
    )

    init {
        View.inflate(context, R.layout.search_view, this)

        // These lookups must run before the attribute block and listener setup, which all use the
        // lateinit views.
        editText = findViewById(R.id.textFilterTextView)
        searchIcon = findViewById(R.id.textFilterSearchIcon)
        focusGrabber = findViewById(R.id.focusGrabber)
        clearTextButton = findViewById(R.id.edittext_clear)
        searchField = findViewById(R.id.search_field)

        context.obtainStyledAttributes(attrs, R.styleable.SearchView).apply {
            getString(R.styleable.SearchView_search_hint)?.let {
                editText.hint = it
            }

            val tintColor = getResourceId(R.styleable.SearchView_search_field_tint, -1)

            if (tintColor != -1) {
                DrawableUtils.tintByColor(
                    searchField.background,
                    context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_negative),
                )
            }
            recycle()
        }

        initEditTextListeners()

        clearTextButton.setOnClickListener {
            // The empty text is set silently, then reported at once. A debounced value still
            // pending, say "car", arrives later while the field shows "" and is dropped.
            setSearchText("")
            searchTextUpdatedListener?.invoke("")
        }
    }

    /**
     * Dims the edit text to half opacity, greys the search icon and blocks input. enableView
     * undoes all three.
     */
    fun disableView() {
        editText.isEnabled = false
        editText.alpha = 0.5f
        DrawableUtils.tintByColor(
            searchIcon.drawable,
            context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_icon_disabled),
        )
    }

    fun enableView() {
        editText.isEnabled = true
        editText.alpha = 1f
        DrawableUtils.tintByColor(
            searchIcon.drawable,
            context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_icon_default),
        )
    }

    /**
     * Sets text and trigger listeners to do stuff with it
     */
    fun setSearchTextAndTriggerListeners(text: String) {
        // The listener gets the text at once, and no debounced value is queued, because
        // setSearchText hides the listener during the change.
        setSearchText(text)
        searchTextUpdatedListener?.invoke(text)
    }

    /**
     * Sets text without triggering listeners
     */
    fun setSearchText(text: String) {
        // This works because afterTextChanged checks for a listener at once during the text
        // change, and it finds none. The clear button still updates.
        val listener = searchTextUpdatedListener
        searchTextUpdatedListener = null
        ViewUtil.setTextWithCursorEnd(editText, text)
        searchTextUpdatedListener = listener
    }

    fun setSearchHint(text: String) {
        editText.hint = text
    }

    fun getSearchText(): String {
        return editText.text.toString()
    }

    fun requestClearFocus() {
        // Focus goes to focusGrabber first, so the edit text loses focus and the focus listener
        // gets false.
        focusGrabber.requestFocus()
        editText.clearFocus()
    }

    private fun initEditTextListeners() {
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> searchViewFocusChangedListener?.invoke(hasFocus) }
        // Only the key-up of Back is consumed. The down event and other keys return false and get
        // default handling.
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                requestClearFocus()
                hideKeyboard(this@SearchView)
                true
            } else {
                false
            }
        }
        // Other IME actions return false, so their default handling goes on.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestClearFocus()
                hideKeyboard(this@SearchView)
                true
            } else {
                false
            }
        }

        editText.afterTextChanged {
            // Text typed with no listener set is never queued, so setting a listener later does
            // not replay it.
            if (searchTextUpdatedListener != null) {
                searchViewDebouncer.input(it)
            }
            // Visibility follows the text on every change, silent ones included: shown when
            // non-empty, gone when empty.
            clearTextButton.visibility = if (it.isNotEmpty()) VISIBLE else GONE
        }
    }
}
