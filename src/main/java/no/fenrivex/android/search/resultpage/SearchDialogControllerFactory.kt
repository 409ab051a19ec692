/*
 * Declares a single-method factory that builds a SearchFlowDialogContainerController from a dialog
 * state container and three callbacks; as a fun interface it can be given as a lambda and called
 * like a function.
 */
package no.fenrivex.android.search.resultpage

import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import com.oblera.nmp.savedsearches.SavedSearchChangeNameDialog
import com.oblera.nmp.savedsearches.SearchFlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.DialogStateContainer

fun interface SearchDialogControllerFactory {
    operator fun invoke(
        dialogStateContainer: DialogStateContainer,
        updateName: (SavedSearchChangeNameDialog.State) -> Unit,
        onOpenSaveNewSearch: (String?) -> Unit,
        onSaveSearch: (SavedSearch) -> Unit,
    ): SearchFlowDialogContainerController
}
