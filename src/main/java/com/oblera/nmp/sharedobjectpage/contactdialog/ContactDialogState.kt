package com.oblera.nmp.sharedobjectpage.contactdialog

import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.track.pulse.event.PulseVertical
import java.io.Serializable

/**
 * The input of the contact sheet, kept in its arguments and saved state.
 */
data class ContactDialogState(
    val contactUrl: String?,
    val email: String?,
    val adId: String,
    val adTitle: String?,
    val adContactConfig: AdContactConfig,
    val vertical: PulseVertical?,
) : Serializable
