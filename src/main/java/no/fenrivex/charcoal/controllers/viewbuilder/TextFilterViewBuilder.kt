/*
 * Binds a free-text filter's view to the presenter in both directions. Typing feeds the
 * presenter's autocomplete search, and suggestions come back through a subscription. A confirmed
 * search text becomes a selection, or removes it when blank. Applied-selection updates from the
 * presenter overwrite the view's text.
 */
package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.View
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.TextFilter
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.ui.filter.freetext.SearchItem
import no.fenrivex.charcoal.ui.filter.freetext.TextFilterView

class TextFilterViewBuilder(private val filter: TextFilter) {

  fun populateView(view: TextFilterView, presenter: FilterPresenter) {
    initAutoCompleteListeners(view, presenter)
    // Restores a stored non-empty text first; the applied-selection subscription below may later
    // overwrite it.
    val filterSelection = presenter.getSelection(filter.id) as TextFilterSelection?
    if (filterSelection != null && filterSelection.text.isNotEmpty()) {
      view.setText(filterSelection.text)
    }
    presenter.subscribeToAppliedSelections(filter.id) { appliedSelection ->
      val selection = appliedSelection.firstOrNull()
      if (selection != null) {
        view.setText(selection.label)
      } else {
        view.setText("")
      }
    }
    view.onSearchTextChangedListener = { text ->
      if (text.isBlank()) {
        presenter.removeAppliedSelection(filter.id)
      } else {
        presenter.textSelectionApplied(filter.createSelection(text))
      }
    }
    view.visibility = View.VISIBLE
  }

  private fun initAutoCompleteListeners(view: TextFilterView, presenter: FilterPresenter) {
    view.onCurrentTextChangedListener = { text ->
      presenter.searchTextChanged(text)
    }

    presenter.subscribeToAutoCompleteSuggestions { autoCompletes ->
      if (autoCompletes.isEmpty()) {
        // No suggestions shows the view's empty-result state rather than an empty list.
        view.setEmptyResult()
      } else {
        val result = autoCompletes.map { SearchItem(it) }
        view.setResult(result)
      }
    }

    // Picking a suggestion fills the view and reports the selection together with the suggestion's
    // index.
    view.onAutoCompleteSelected = { text, index ->
      view.autoComplete(text)
      presenter.autoCompleteTextSelectionApplied(filter.createSelection(text), index)
    }
  }
}
