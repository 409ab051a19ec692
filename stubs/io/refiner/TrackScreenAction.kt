// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.model.request.TrackScreenRequest
import io.refiner.ui.RefinerSurveyViewModel

/** Sends the track-screen request and publishes its states to the view model's track-screen flow. */
internal class TrackScreenAction(
    private val viewModel: RefinerSurveyViewModel,
    private val screenName: String,
) {
    suspend operator fun invoke() {
        val appInfo = viewModel.appInfo
        val request = TrackScreenRequest(
            screenName = screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = viewModel.refinerConfigs.statusBarHeight,
        )
        viewModel.refinerModel.trackScreen(request).collect { viewModel._trackScreenStateFlow.value = it }
    }
}
