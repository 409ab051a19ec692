/*
 * Bundles an opted-in listing, seller contact, ad id, ownership and preview flags with the Android
 * View of the object page body.
 */
package no.fenrivex.transactiontorget.objectpage

import android.view.View

import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.OptedIn

data class FiksFerdigData(
    val optedIn: OptedIn,
    val contactSeller: ContactSeller,
    val adId: Long,
    val isMyOwnAd: Boolean,
    val isPreview: Boolean,
    val objectPageBody: View,
)
