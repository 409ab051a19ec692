package io.refiner

import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.ui.RefinerSurveyViewModel

/**
 * Partially submits current form answers and forwards the result to [PartialSubmitCollector].
 */
internal class PartialSubmitFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val formData: Any?,
    private val answers: Any?,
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
            formId = formId,
            formData = formData,
            answers = answers,
            screenName = model.screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = refinerConfigs.statusBarHeight
        )
        // Suspends until the flow completes; formData and answers are sent as given, including
        // null.
        model.partialSubmitForm(request).collect(PartialSubmitCollector(viewModel))
    }
}
