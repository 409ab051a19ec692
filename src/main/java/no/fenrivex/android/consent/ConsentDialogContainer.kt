/*
 * Pairs the dialog state container passed to FlowDialogContainerController with two no-argument
 * callbacks, onReadMore and onDismiss, kept as public properties.
 */
package no.fenrivex.android.consent

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

class ConsentDialogContainer(
    dialogStateContainer: DialogStateContainer,
    val onReadMore: () -> Unit,
    val onDismiss: () -> Unit
) : FlowDialogContainerController(dialogStateContainer = dialogStateContainer)
