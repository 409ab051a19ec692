/*
 * Hands the context and URL to Auth.openExternalLink; unlike the other callbacks here it holds
 * Auth, not RealestateActions.
 */
package no.fenrivex.realestate.page

import android.content.Context

import no.fenrivex.android.auth.Auth

class BusinessOpenExternalLink(private val auth: Auth) : (Context, String) -> Unit {
    override fun invoke(context: Context, url: String) {
        auth.openExternalLink(context, url)
    }
}
