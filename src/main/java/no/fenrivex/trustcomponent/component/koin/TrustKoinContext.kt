/*
 * Creates an isolated Koin application holding the Android context and four trust modules. It is
 * not started globally, so dependencies resolve only through koinApp, which the lookup helpers
 * require set.
 */
package no.fenrivex.trustcomponent.component.koin

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

object TrustKoinContext {
    var koinApp: KoinApplication? = null

    fun setup(
        context: Context
    ) {
        koinApp = koinApplication {
            androidContext(context)
            modules(
                trustComponentModule,
                publicFeedbackModule,
                summaryModule,
                feedbackInputModule
            )
        }
    }
}
