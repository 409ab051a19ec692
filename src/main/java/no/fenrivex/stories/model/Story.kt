package no.fenrivex.stories.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A story as a navigation argument: the saved search and its newest notification.
 */
@Parcelize
data class Story(
    val savedSearch: StoriesSavedSearch,
    val notification: StoriesNotification,
) : Parcelable

@Parcelize
data class StoriesSavedSearch(
    val id: Long,
    val name: String,
) : Parcelable

@Parcelize
data class StoriesNotification(
    val id: Long,
    val image: String?,
    val read: Boolean,
    val timestamp: String,
) : Parcelable
