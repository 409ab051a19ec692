package no.fenrivex.androidprivacy.consent

import androidx.lifecycle.DefaultLifecycleObserver

interface ConsentManager : DefaultLifecycleObserver {

    fun isConsentDisplayed(): Boolean

    fun syncCategoryIDs()

    fun presentConsentDialog()

    fun presentConsentSettings()

    /**
     * Can be set before calling presentConsentDialog to perform app actions after consent has been successfully given.
     */
    var actionCallback: () -> Unit

    /**
     * Unlike actionCallback, these may be null, and then nothing is notified.
     */
    var onConsentFinished: (() -> Unit)?

    var onConsentFailed: (() -> Unit)?
}
