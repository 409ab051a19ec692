/*
 * Holds a dialog state container plus three callbacks that editor dialogs can call: one taking a
 * String, one returning an Int count and one taking an Int.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController

public class AdInputDialogController(
    dialogStateContainer: DialogStateContainer,
    public val onViolationClicked: (String) -> Unit,
    public val problemCount: () -> Int,
    public val deleteImage: (Int) -> Unit,
) : FlowDialogContainerController(dialogStateContainer)
