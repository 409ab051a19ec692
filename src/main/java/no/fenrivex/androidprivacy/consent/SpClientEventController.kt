/*
 * Bridges the consent SDK's SpClient callbacks to the lambdas passed into the constructor and
 * exposes the dialog's visibility as a StateFlow. The SDK drives every call, and only the two UI
 * callbacks change the state.
 */
package no.fenrivex.androidprivacy.consent

import android.util.Log
import android.view.View
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class SpClientEventController(
    private val actionCallback: (consentAction: ConsentAction) -> Unit,
    private val setConsent: (consent: SPConsents) -> Unit,
    private val onConsentFailed: () -> Unit,
    private val onConsentFinished: (consent: SPConsents) -> Unit,
    private val removeView: (view: View) -> Unit,
    private val showView: (view: View) -> Unit
) : SpClient {
    /**
     * Starts at IDLE and is only ever set to UI_DISPLAYED or UI_REMOVED below, so it never returns
     * to IDLE within one controller.
     */
    private val _state = MutableStateFlow(ConsentDialogState.IDLE)
    val state: StateFlow<ConsentDialogState> = _state.asStateFlow()

    @Deprecated(message = "onMessageReady callback will be removed in favor of onUIReady. Currently this callback is disabled.")
    @Suppress("EmptyFunctionBlock")
    override fun onMessageReady(message: JSONObject) {
        // Intentionally empty
    }

    override fun onConsentReady(consent: SPConsents) = setConsent(consent)

    override fun onError(error: Throwable) {
        Log.e(TAG, "SPClient error", error)
        // The state is left as it was, so a dialog already shown stays UI_DISPLAYED after a
        // failure.
        onConsentFailed()
    }

    override fun onNoIntentActivitiesFound(url: String) {
        // Only logged; none of the constructor callbacks runs, so the caller is not told the link
        // failed to open.
        Log.e(TAG, "SPClient Failed to open url: $url")
    }

    override fun onSpFinished(sPConsents: SPConsents) {
        Log.i(TAG, "Finished handling consents")
        onConsentFinished(sPConsents)
    }

    override fun onUIFinished(view: View) {
        _state.value = ConsentDialogState.UI_REMOVED
        removeView(view)
    }

    override fun onUIReady(view: View) {
        _state.value = ConsentDialogState.UI_DISPLAYED
        showView(view)
    }

    override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
        actionCallback(consentAction)
        // The action is passed back unchanged, so the SDK continues with exactly what the user
        // chose.
        return consentAction
    }

    @Suppress("EmptyFunctionBlock")
    override fun onNativeMessageReady(
        message: MessageStructure,
        messageController: NativeMessageController
    ) {
        // Intentionally empty
    }

    companion object {
        private const val TAG = "SpClientEventController"
    }
}
