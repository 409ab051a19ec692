/*
 * Shows a search field that cannot be edited, filled from a text-filter selection passed to
 * handleSelection. appliedFilterData is the shared state. handleSelection sets it and the label,
 * and the two click listeners read it: a tap on the field reports it (possibly null) to
 * openSearchClicked. The clear button reports it to clearSearchClicked and then empties the view.
 */
package no.fenrivex.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData

@SuppressLint("CustomViewStyleable")
class ReadOnlySearchView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    var openSearchClicked: ((AppliedFilterData?) -> Unit)? = null
    var clearSearchClicked: ((AppliedFilterData) -> Unit)? = null
    private var appliedFilterData: AppliedFilterData? = null

    private val searchText: TextView by ViewUtil.find(this@ReadOnlySearchView, R.id.searchTextTextView)

    private val clearTextButton: ImageButton by ViewUtil.find(this@ReadOnlySearchView, R.id.edittext_clear)

    private val searchField: ConstraintLayout by ViewUtil.find(this@ReadOnlySearchView, R.id.search_field)

    init {
        // The layout is inflated into this view before the attribute block touches searchText and
        // searchField.
        View.inflate(context, R.layout.read_only_search_view, this)

        context.obtainStyledAttributes(attrs, R.styleable.SearchView).apply {
            getString(R.styleable.SearchView_search_hint)?.let {
                searchText.hint = it
            }
            val tintColor = getResourceId(R.styleable.SearchView_search_field_tint, -1)

            if (tintColor != -1) {
                DrawableUtils.tintByColor(
                    searchField.background,
                    context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_negative,
                    ),
                )
            }
            recycle()
        }

        initListeners()
    }

    /**
     * A null selection clears the data, empties the text and hides the clear button. A non-null
     * one is copied into AppliedFilterData, with TextFilterSelection's simple name as its type
     * string, or "" if the name is absent.
     */
    fun handleSelection(searchText: TextFilterSelection?) {
        appliedFilterData =
            searchText?.let {
                AppliedFilterData(
                    it.text,
                    it.id,
                    it.contentDescription,
                    it.isValid,
                    it.navigationStack,
                    TextFilterSelection::class.simpleName ?: "",
                    it.topLevelId,
                )
            }

        this.searchText.text = appliedFilterData?.label

        setClearButtonVisibility(appliedFilterData != null)
    }

    /**
     * Returns the shown label, or "" after a clear, since the text is then set to null.
     */
    fun getSearchText(): String = searchText.text.toString()

    private fun setClearButtonVisibility(visible: Boolean) =
        clearTextButton.setVisibility(if (visible) View.VISIBLE else View.GONE)

    private fun initListeners() {
        searchField.setOnClickListener {
            // With no selection, the callback gets null.
            openSearchClicked?.invoke(appliedFilterData)
        }
        clearTextButton.setOnClickListener {
            // The callback fires only when a selection exists, but the view is reset in every
            // case.
            appliedFilterData?.let {
                clearSearchClicked?.invoke(it)
            }
            appliedFilterData = null
            searchText.text = null
            setClearButtonVisibility(false)
        }
    }
}
