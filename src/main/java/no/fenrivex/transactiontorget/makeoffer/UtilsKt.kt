/*
 * Helpers for the make-offer screens. One turns tagged strings into clickable HTML links on a
 * TextView, and the other maps a Close confirmation onto the shared dialog helper.
 */
@file:JvmName("UtilsKt")

package no.fenrivex.transactiontorget.makeoffer

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.widget.TextView
import androidx.core.text.HtmlCompat
import no.fenrivex.androidutils.ui.removeUrlUnderlines
import no.fenrivex.transactiontorget.Link
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.showDialog

fun TextView.parseInlineLinks(string: String, links: List<Link>) {
    var str = string
    for (link in links) {
        // Swaps each link's custom tag for an anchor: with tag "terms", "<terms>read</terms>"
        // becomes "<a href=...>read</a>".
        str = str.replace("<${link.tag}>", "<a href=\"${link.link}\">")
        str = str.replace("</${link.tag}>", "</a>")
    }
    // Legacy mode parses the anchors into clickable spans.
    text = HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY)
    // The pattern overload keeps the anchors built above; the WEB_URLS mask would remove them.
    Linkify.addLinks(this, Patterns.WEB_URL, "http://", arrayOf("https://", "rtsp://"), Linkify.sUrlMatchFilter, null)
    // Taps on the link spans are dispatched only with this movement method; without it the links
    // render but do nothing.
    movementMethod = LinkMovementMethod.getInstance()
    removeUrlUnderlines(this)
}

fun showDialog(context: Context, close: Close, positiveAction: () -> Unit, negativeAction: () -> Unit) {
    // Missing texts become empty strings. Abort is required, while confirm may be absent.
    showDialog(
        context = context,
        title = close.confirmation.title ?: "",
        positiveText = close.confirmation.actions.confirm?.text ?: "",
        negativeText = close.confirmation.actions.abort.text ?: "",
        positiveAction = positiveAction,
        negativeAction = negativeAction
    )
}
