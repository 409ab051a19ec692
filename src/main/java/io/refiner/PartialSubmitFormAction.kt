package io.refiner

import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Partially submits current form answers and forwards the result to [PartialSubmitCollector].
 */
internal class PartialSubmitFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val contactAttributes: Any?,
    private val accountAttributes: Any?,
    private val formId:String,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val refinerConfigs = viewModel.refinerConfigs
        // isPartial is fixed to true; screenName is read from the model when invoke runs, not when
        // the action is built.
        val request = SubmitFormRequest(
            isPartial = true,
            formUuid = formId,
            contactAttributes = contactAttributes,
            accountAttributes = accountAttributes,
            screenName = model.screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight
        )
        // Suspends until the flow completes; contactAttributes and accountAttributes are sent as
        // given, including null.
        model.partialSubmitForm(request).collect(PartialSubmitCollector(viewModel))
    }
}
