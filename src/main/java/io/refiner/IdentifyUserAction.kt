package io.refiner

import io.refiner.shared.model.request.IdentifyUserRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Sends the identify-user backend request and forwards the result to [IdentifyUserCollector].
 */
internal class IdentifyUserAction(
    private val viewModel: RefinerSurveyViewModel,
    private val contactAttributes: Any?,
    private val userId: String,
    private val locale: String?,
    private val signature: String?,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // contactAttributes is Any? and passed through as is; userId is not checked for emptiness
        // here.
        val request = IdentifyUserRequest(
            contactRemoteId = userId,
            contactAttributes = contactAttributes,
            locale = locale,
            contactRemoteIdSignature = signature,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // collect suspends until the identify flow completes, so invoke returns only after every
        // emitted state reaches the collector.
        model.identifyUser(request).collect(IdentifyUserCollector(viewModel))
    }
}
