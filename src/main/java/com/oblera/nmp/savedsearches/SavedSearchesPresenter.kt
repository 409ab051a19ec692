/*
 * Connects the saved-searches view to the repository and the rename dialog. takeView must come
 * first, because it attaches the dialog controller and builds the settings helper from the view's
 * context. All subscriptions go into one CompositeDisposable, which dropView clears.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.util.addTo

class SavedSearchesPresenter(
  private val savedSearchesRepository: SavedSearchesRepository,
  dialogStateContainer: DialogStateContainer
) : Presenter<SavedSearchesView> {
  override var view: SavedSearchesView? = null
  private val compositeDisposable = CompositeDisposable()
  /**
   * The controller receives updateName as its callback, so dialog results come back through this
   * presenter.
   */
  private val dialogController = SavedSearchDialogController(dialogStateContainer, ::updateName)
  /**
   * Set only in takeView. Reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var savedSearchSettingsHelper: SavedSearchSettingsHelper

  override fun takeView(view: SavedSearchesView) {
    this.view = view
    dialogController.takeView(view)
    // A new helper is made for each view, and its subscriptions are added to compositeDisposable
    // so dropView cancels them.
    savedSearchSettingsHelper = SavedSearchSettingsHelper(view.context, savedSearchesRepository) { disposable -> compositeDisposable.add(disposable) }
  }

  override fun dropView() {
    this.dialogController.dropView()
    // clear() rather than dispose() keeps the composite usable after the next takeView.
    compositeDisposable.clear()
    view = null
  }

  fun updateName(state: SavedSearchChangeNameDialog.State) {
    // A New search throws IllegalStateException. The view gets the updated name only if it is
    // still attached.
    when (val savedSearch = state.savedSearch) {
      is SavedSearch.New -> error("A new saved search can't happen on this screen")
      is SavedSearch.Existing -> savedSearchesRepository.updateSavedSearch(savedSearch, { view?.updateName(it) }).addTo(compositeDisposable)
    }
  }

  fun showDialog(context: Context, state: SavedSearchChangeNameDialog.State) {
    dialogController.showDialog(context, state)
  }
}
