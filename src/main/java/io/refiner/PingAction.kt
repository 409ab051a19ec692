package io.refiner

import io.refiner.shared.model.request.PingRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Sends the ping backend request and forwards the result to [PingCollector].
 *
 * This triggers [RefinerModel.ping] for the current screen name.
 */
internal class PingAction(
    private val viewModel: RefinerSurveyViewModel,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // Screen name is read from the model at call time, not captured when the action is
        // created.
        val req = PingRequest(
            screenName = model.screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // invoke returns only after the ping flow has completed.
        model.ping(req).collect(PingCollector(viewModel))
    }
}
