// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner

import io.refiner.shared.model.BaseResponse
import io.refiner.shared.model.DataState
import io.refiner.ui.RefinerSurveyViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Publishes each state of the request to the view model's _showFormStateFlow. */
internal class ShowFormCollector(
    private val viewModel: RefinerSurveyViewModel,
) : FlowCollector<DataState<BaseResponse>> {
    override suspend fun emit(value: DataState<BaseResponse>) {
        viewModel._showFormStateFlow.value = value
    }
}
