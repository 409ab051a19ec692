/*
 * Hands the context and URL to Auth.openExternalLink, so external links go through Auth, not
 * RealestateActions.
 */
package no.fenrivex.realestate.page

import android.content.Context

import no.fenrivex.android.auth.Auth

class AdOpenExternalLink(private val auth: Auth) : (Context, String) -> Unit {
    override fun invoke(context: Context, url: String) {
        auth.openExternalLink(context, url)
    }
}
