/*
 * Declares the tracking identifier and optional parameters that trackable notification models
 * expose.
 */
package no.fenrivex.android.notifications.data.model.view

sealed interface Trackable {
    val trackingId: String
    val trackingParams: Map<String, Any?>?
}
