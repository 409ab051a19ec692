/*
 * Models the places a notification can open: the notification list, the messaging list, one ad or
 * messaging entry by id, or the ad input editor. Each case is Parcelable through @Parcelize, so it
 * can be put in a Bundle.
 */
package no.fenrivex.android.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import no.fenrivex.android.domain.AdInputEditorParams

sealed interface NotificationDeeplink : Parcelable {

    @Parcelize
    object Notifications : NotificationDeeplink

    @Parcelize
    data class Ad(
        val id: Long,
        val params: Map<String, String>
    ): NotificationDeeplink

    @Parcelize
    object MessagingList : NotificationDeeplink

    @Parcelize
    data class Messaging(val id: String) : NotificationDeeplink

    @Parcelize
    data class AdInputEditor(val editorParams: AdInputEditorParams) : NotificationDeeplink
}
