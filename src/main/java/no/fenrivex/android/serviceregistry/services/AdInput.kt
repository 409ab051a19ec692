/*
 * Declares a service that builds an ad notification builder from editor parameters and an intent
 * request code.
 */
package no.fenrivex.android.serviceregistry.services

import androidx.core.app.NotificationCompat
import no.fenrivex.android.domain.AdInputEditorParams

interface AdInput {
    fun getAdNotificationBuilder(
        params: AdInputEditorParams,
        intentRequestCode: Int
    ): NotificationCompat.Builder
}
