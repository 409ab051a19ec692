// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.model.request.FormActionRequest
import io.refiner.ui.RefinerSurveyViewModel

/** Sends the dismiss-form request and publishes its states to the view model's dismiss-form flow. */
internal class DismissFormAction(
    private val viewModel: RefinerSurveyViewModel,
    private val formUuid: String,
) {
    suspend operator fun invoke() {
        val appInfo = viewModel.appInfo
        val request = FormActionRequest(
            formUuid = formUuid,
            mobilePlatform = appInfo.platform,
            mobileOsVersion = appInfo.osVersion,
            mobileSdkVersion = appInfo.sdkVersion,
            statusBarHeight = viewModel.refinerConfigs.statusBarHeight,
        )
        viewModel.refinerModel.dismissForm(request).collect { viewModel._dismissFormStateFlow.value = it }
    }
}
