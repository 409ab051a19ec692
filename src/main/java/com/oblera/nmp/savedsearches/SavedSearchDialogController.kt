/*
 * Flow dialog controller that lets SavedSearchChangeNameDialog report a rename: updateName passes
 * the edited State straight to the onUpdateName callback supplied by the owner.
 */
package com.oblera.nmp.savedsearches

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

open class SavedSearchDialogController(
    dialogStateContainer: DialogStateContainer,
    private val onUpdateName: (SavedSearchChangeNameDialog.State) -> Unit
) : FlowDialogContainerController(dialogStateContainer) {

    fun updateName(state: SavedSearchChangeNameDialog.State) {
        onUpdateName(state)
    }
}
