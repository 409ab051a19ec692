package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.StringRes
import no.fenrivex.android.ui.snackbar.FinnSnackbarType

/**
 * A snackbar on the public profile, with an optional action that sends an event again.
 */
data class SnackbarState(
    @StringRes val message: Int?,
    val type: FinnSnackbarType,
    val actionEvent: PublicProfileEvent? = null,
    @StringRes val actionLabel: Int? = null,
)
