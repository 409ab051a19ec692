/*
 * Pairs a DialogStateContainer, passed straight to the FlowDialogContainerController superclass,
 * with three callbacks supplied by the caller.
 */
package no.fenrivex.adinput.ad.editor

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

/**
 * The callbacks are public properties, so any code holding this controller can invoke them
 * directly.
 */
public class AdInputDialogController(
    dialogStateContainer: DialogStateContainer,
    public val onViolationClicked: (finnCode: String) -> Unit,
    public val problemCount: () -> Int,
    public val deleteImage: (internalItemCount: Int) -> Unit,
) : FlowDialogContainerController(dialogStateContainer)
