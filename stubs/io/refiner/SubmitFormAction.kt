// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.model.request.SubmitFormRequest
import io.refiner.ui.RefinerSurveyViewModel

/** Sends the submit-form request and publishes its states to the view model's submit-form flow. */
internal class SubmitFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val contactAttributes: Any?,
    private val accountAttributes: Any?,
    private val formUuid: String,
) {
    suspend operator fun invoke() {
        val model = viewModel.refinerModel
        val appInfo = viewModel.appInfo
        val request = SubmitFormRequest(
            formUuid = formUuid,
            contactAttributes = contactAttributes,
            accountAttributes = accountAttributes,
            screenName = model.screenName,
            platform = appInfo.platform,
            moduleVersion = appInfo.sdkVersion,
            osVersion = appInfo.osVersion,
            statusBarHeight = viewModel.refinerConfigs.statusBarHeight,
        )
        model.submitForm(request).collect { viewModel._submitFormStateFlow.value = it }
    }
}
