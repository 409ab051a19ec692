package io.refiner

import io.refiner.shared.model.request.ShowFormRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Sends the show-form backend request and forwards the result to [ShowFormCollector].
 */
internal class ShowFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val force: Boolean,
    private val formUuid:String,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // Unlike ping and session start, no screen name is sent: the caller names the form.
        val request = ShowFormRequest(
            force = force,
            formUuid = formUuid,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // Suspends until the show-form flow completes.
        model.showForm(request).collect(ShowFormCollector(viewModel))
    }
}
