/*
 * Runs category suggestion searches through the editor service and shows the results, a progress
 * state or an error on the attached view. It then opens the ad editor, either with the segment's
 * initial ad values or with a chosen category added to them. One Disposable holds the current
 * search. Starting a new search or dropping the view disposes it, so only the latest search can
 * reach the view.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import no.fenrivex.adinput.ad.adinputmarketselector.AdInputScreenNavigator
import no.fenrivex.adinput.ad.service.AdInputEditorService
import no.fenrivex.android.navigation.finnflow.Presenter

class AdInputCategoryHelperPresenter(
    private val editorService: AdInputEditorService,
    val state: AdInputCategoryHelperState,
) : Presenter<AdInputCategoryHelperView> {

    override var view: AdInputCategoryHelperView? = null
    private var disposable: Disposable? = null

    override fun takeView(view: AdInputCategoryHelperView) {
        this.view = view

        // A query kept in state is searched again, so a newly attached view gets suggestions for
        // it.
        state.currentQuery?.let { findCategorySuggestions(it) }
    }

    override fun dropView() {
        this.view = null
        cancelSubscription()
    }

    fun skipCategoryHelper() {
        goToEditor(state.marketSegment.initAdValues, state.imageUris)
    }

    fun findCategorySuggestions(query: String) {
        // Disposes the previous search first, so an older, slower result cannot overwrite the
        // newest one.
        cancelSubscription()
        view?.showProgress()
        disposable = editorService.findCategorySuggestions(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> view?.render(result.suggestions) },
                { view?.showError() }
            )
    }

    fun suggestionClicked(suggestion: AdInputCategorySuggestion) {
        // Works on a copy, so the segment's own initial values stay unchanged. The chosen value
        // replaces any existing bap_category entry.
        val defaultValues = state.marketSegment.initAdValues.toMutableMap()
        defaultValues["bap_category"] = suggestion.value
        goToEditor(defaultValues, state.imageUris)
    }

    private fun cancelSubscription() {
        disposable?.dispose()
        disposable = null
    }

    private fun goToEditor(defaultValues: Map<String, Any>, imageUris: List<Uri>?) {
        // Nothing happens when no view is attached, because navigation needs the view.
        view?.let { view ->
            AdInputScreenNavigator.navigateToEditor(
                view,
                state.marketSegment,
                -1L,
                defaultValues,
                imageUris
            )
        }
    }
}
