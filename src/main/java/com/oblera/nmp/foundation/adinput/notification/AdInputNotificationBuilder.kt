/*
 * Supplies the notification builder for an ad input editor, given its parameters and an intent
 * request code.
 */
package com.oblera.nmp.foundation.adinput.notification

import androidx.core.app.NotificationCompat
import no.fenrivex.android.domain.AdInputEditorParams

interface AdInputNotificationBuilder {

    fun getNotificationBuilder(
        params: AdInputEditorParams,
        intentRequestCode: Int
    ): NotificationCompat.Builder
}
