/*
 * Snackbar content: the message defaults to null and the type to Confirmation.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import no.fenrivex.android.ui.snackbar.FinnSnackbarType

data class SnackbarState(
    val message: String? = null,
    val type: FinnSnackbarType = FinnSnackbarType.Confirmation)
