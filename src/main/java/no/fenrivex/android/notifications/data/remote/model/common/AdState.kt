/*
 * The states of an ad; NotificationAd defaults to ACTIVE.
 */
package no.fenrivex.android.notifications.data.remote.model.common

enum class AdState {
    ACTIVE,
    DELETED,
    DISPOSED,
    INACTIVE,
}
