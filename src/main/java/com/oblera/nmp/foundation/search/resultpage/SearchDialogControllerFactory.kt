/*
 * Lets a single lambda act as the factory, because a fun interface with one abstract method
 * supports SAM conversion.
 */
package com.oblera.nmp.foundation.search.resultpage

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer

/**
 * Builds the controller of the save-search dialogs of a result page container.
 */
fun interface SearchDialogControllerFactory {
    /**
     * As an operator invoke, an instance is called like a function: factory(container, updateName,
     * onOpenSaveNewSearch, onSaveSearch).
     */
    operator fun invoke(
        dialogStateContainer: DialogStateContainer,
        updateName: (SavedSearchChangeNameDialog.State) -> Unit,
        onOpenSaveNewSearch: (String?) -> Unit,
        onSaveSearch: (SavedSearch) -> Unit,
    ): SearchFlowDialogContainerController
}
