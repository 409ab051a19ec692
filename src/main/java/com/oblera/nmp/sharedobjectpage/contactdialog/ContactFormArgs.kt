/*
 * Input of ContactFormViewModel: contactUrl and partnerEmail seed the UI state, and an empty
 * partnerEmail stops sendMessage.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.track.pulse.event.PulseVertical

data class ContactFormArgs(
    val adId: String,
    val partnerId: String?,
    val partnerEmail: String,
    val contactUrl: String,
    val adContactConfig: AdContactConfig?,
    val pulseVertical: PulseVertical?,
)
