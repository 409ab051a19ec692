/*
 * Opens external links through Auth rather than the presenter, passing the context and url
 * straight through.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import no.fenrivex.android.auth.Auth

class OpenExternalLinkFunction(private val receiver: Auth) :
    Function2<Context, String, Unit> {
    // The returned Disposable is discarded
    override fun invoke(context: Context, url: String) {
        receiver.openExternalLink(context, url)
    }
}
