// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.model.request.TrackEventRequest
import io.refiner.ui.RefinerSurveyViewModel

/** Sends the track-event request and publishes its states to the view model's track-event flow. */
internal class TrackEventAction(
    private val viewModel: RefinerSurveyViewModel,
    private val eventName: String,
) {
    suspend operator fun invoke() {
        val appInfo = viewModel.appInfo
        val request = TrackEventRequest(
            eventName = eventName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = viewModel.refinerConfigs.statusBarHeight,
        )
        viewModel.refinerModel.trackEvent(request).collect { viewModel._trackEventStateFlow.value = it }
    }
}
