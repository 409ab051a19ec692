package io.refiner

import io.refiner.shared.model.request.StartSessionRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Starts a Refiner session and forwards backend state to [StartSessionCollector].
 *
 * Builds [StartSessionRequest] from current runtime context and delegates to
 * [RefinerModel.startSession].
 */
internal class StartSessionAction(
    private val viewModel: RefinerSurveyViewModel,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // Built fresh per call, so screen name, OS version and status bar height reflect the state
        // when invoke runs.
        val startSessionReq = StartSessionRequest(
            screenName = model.screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // Collection runs on the caller's coroutine; cancelling it abandons the remaining states.
        model.startSession(startSessionReq).collect(StartSessionCollector(viewModel))
    }
}
