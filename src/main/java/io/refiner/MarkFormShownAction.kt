/*
 * Builds a form-action request from the form id, the app's platform and SDK metadata and the
 * configured status bar height, then reports the backend result of marking that form shown to a
 * collector bound to the same view model.
 */
package io.refiner

import io.refiner.shared.model.request.FormActionRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Marks a form as shown in the backend and forwards the result to [MarkFormShownCollector].
 */
internal class MarkFormShownAction(
    private val viewModel: RefinerSurveyViewModel,
    private val formId:String,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        val request = FormActionRequest(
            formUuid = formId,
            mobilePlatform = appInfo.platform,
            mobileSdkVersion = appInfo.sdkVersion,
            mobileOsVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight,
        )
        // Suspends until this flow completes.
        model.markFormAsShown(request).collect(MarkFormShownCollector(viewModel))
    }
}
