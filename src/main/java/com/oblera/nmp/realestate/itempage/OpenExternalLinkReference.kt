/*
 * Unlike the other wrappers here, this one wraps Auth and not the presenter, forwarding the
 * context and url to openExternalLink.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import no.fenrivex.android.auth.Auth

class OpenExternalLinkReference(private val receiver: Auth) :
    (Context, String) -> Unit {
    override fun invoke(context: Context, url: String) {
        receiver.openExternalLink(context, url)
    }
}
