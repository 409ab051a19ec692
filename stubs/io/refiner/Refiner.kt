// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import android.content.Context
import android.util.Log
import io.refiner.ui.RefinerSurveyViewModel

/**
 * The SDK's entry point. Without the survey service there are no surveys: showForm shows nothing, and screens and
 * events are not sent anywhere. Only the project and the identified user are kept, as the SDK keeps them.
 */
object Refiner {
    private const val TAG = "Refiner"

    private var projectId: String? = null
    private var debugMode = false
    private var userId: String? = null
    private var locale: String? = null

    /** The survey screen's view model that the state observers read. */
    internal val viewModel: RefinerSurveyViewModel by lazy { RefinerSurveyViewModel() }

    fun initialize(context: Context, projectId: String, debugMode: Boolean = false) {
        this.projectId = projectId
        this.debugMode = debugMode
    }

    fun identifyUser(
        userId: String,
        userTraits: LinkedHashMap<String, Any?>? = null,
        locale: String? = null,
        signature: String? = null,
    ) {
        this.userId = userId
        this.locale = locale
    }

    fun resetUser() {
        userId = null
        locale = null
    }

    fun trackScreen(screenName: String) {
        if (debugMode) Log.d(TAG, "No survey service: screen $screenName not sent")
    }

    fun trackEvent(eventName: String) {
        if (debugMode) Log.d(TAG, "No survey service: event $eventName not sent")
    }

    fun showForm(formUuid: String, force: Boolean = false) {
        if (debugMode) Log.d(TAG, "No survey service: form $formUuid not shown")
    }
}
