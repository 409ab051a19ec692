/*
 * Declares a navigation service that acts on a Uri or URL string and returns a Boolean; starting
 * an activity is allowed by default.
 */
package no.fenrivex.android.serviceregistry.services

import android.content.Context
import android.net.Uri

interface Navigation {
    fun withUri(context: Context, uri: Uri, canStartActivity: Boolean = true): Boolean
    fun withUrl(context: Context, url: String, canStartActivity: Boolean = true): Boolean
}
