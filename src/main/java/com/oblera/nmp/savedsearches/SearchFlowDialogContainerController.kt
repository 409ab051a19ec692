/*
 * Adds two actions to SavedSearchDialogController, each forwarding its argument unchanged to a
 * callback given at construction, while the dialog state container and rename callback go to the
 * base class.
 */
package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch

import no.fenrivex.android.navigation.finnflow.DialogStateContainer

class SearchFlowDialogContainerController(
    dialogStateContainer: DialogStateContainer,
    updateName: (SavedSearchChangeNameDialog.State) -> Unit,
    private val onOpenSaveNewSearch: (String?) -> Unit,
    private val onSaveSearch: (SavedSearch) -> Unit,
) : SavedSearchDialogController(dialogStateContainer, updateName) {

    fun openSaveNewSearch(name: String?) {
        onOpenSaveNewSearch(name)
    }

    fun saveSearch(saveSearch: SavedSearch) {
        onSaveSearch(saveSearch)
    }
}
