/*
 * A navigation screen that shows a favorites folder. It is built either for an owned folder by id,
 * for a folder shared from elsewhere by hash, or with defaults. Each constructor packs its
 * arguments into a FavoritesScreenState, which Jackson serializes through the state property.
 * declare registers that state in the screen's scope together with the dialog state. The presenter
 * is resolved from the same scope on first use. A back press with an active selection clears it
 * instead of leaving the screen.
 */
package no.fenrivex.android.favorites

import android.content.Context
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.favorites.view.FavoritesView
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

@StabilityInferred(parameters = 0)
class FavoritesScreen : Screen<FavoritesView, FavoritesScreen, ViewPresenter<FavoritesView, FavoritesScreen>> {

    @JsonProperty
    val state: FavoritesScreenState

    /**
     * Built once per screen instance, when first requested, so the presenter is fetched from scope
     * only after the screen exists.
     */
    private val favoritesPresenter: FlowPresenterWrapper<FavoritesScreen, FavoritesView, ViewPresenter<FavoritesView, FavoritesScreen>> by lazy {
        FlowPresenterWrapper(
            this,
            scope.get<FavoritesPresenter>()
        )
    }

    /**
     * No folder id or hash is known, so folderId falls back to -1L.
     */
    constructor() : super() {
        state = FavoritesScreenState(
            folderId = -1L,
            sharedHashFromOtherFolder = null
        )
    }

    constructor(
        folderId: Long,
        name: String = "",
        sharedHashForThisFolder: String? = null,
        listState: Parcelable? = null,
        appBarExpanded: Boolean? = null
    ) : super() {
        state = FavoritesScreenState(
            folderId = folderId,
            name = name,
            sharedHashForThisFolder = sharedHashForThisFolder,
            sharedHashFromOtherFolder = null,
            listState = listState,
            appBarExpanded = appBarExpanded
        )
    }

    /**
     * Opens a folder by its shared hash, so there is no local id and folderId stays -1L.
     */
    constructor(
        sharedHashFromOtherFolder: String,
        listState: Parcelable? = null,
        appBarExpanded: Boolean? = null,
    ) : super() {
        state = FavoritesScreenState(
            folderId = -1L,
            sharedHashFromOtherFolder = sharedHashFromOtherFolder,
            listState = listState,
            appBarExpanded = appBarExpanded
        )
    }

    override fun declare() {
        super.declare()
        // Wraps the inherited dialogState so it can be registered in scope next to the screen
        // state.
        val dialogState = DialogStateContainer(dialogState)
        scope.declare(dialogState)
        scope.declare(state)
    }

    override fun getViewResource() = R.layout.favorites_view
    override fun getPresenterInstance(context: Context) = favoritesPresenter

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press, so the first press only clears the selection and
        // the next one navigates back.
        return if (presenter.view?.hasSelection() == true) {
            presenter.view?.clearSelection()
            true
        } else {
            super.onBackPressed()
        }
    }
}
