/*
 * Exposes FinnAuth.openExternalLink as a (Context, String) -> Unit function, so callers can open a
 * URL without holding FinnAuth.
 */
package no.fenrivex.objectpage

import android.content.Context

import no.fenrivex.android.auth.FinnAuth

internal class CompanyProfileOpenExternalLink(
    private val receiver: FinnAuth,
) : (Context, String) -> Unit {

    // The returned Disposable is deliberately not kept
    override fun invoke(context: Context, url: String) {
        receiver.openExternalLink(context, url)
    }
}
