package io.refiner

import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Sends the show-form backend request and forwards the result to [ShowFormCollector].
 */
internal class ShowFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val isPrompt: Boolean,
    private val screenName:String,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // Unlike ping and session start, screenName comes from the caller rather than
        // model.screenName, so the two can differ.
        val request = ShowFormRequest(
            isPrompt = isPrompt,
            screenName = screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // Suspends until the show-form flow completes.
        model.showForm(request).collect(ShowFormCollector(viewModel))
    }
}
