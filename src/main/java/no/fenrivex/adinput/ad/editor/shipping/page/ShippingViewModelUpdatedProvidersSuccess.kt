/*
 * Applies a provider response to the view model. A successful response with a body stores its
 * providers and maps every option's product to true in providersState. An unsuccessful response
 * clears them the same way the failure path does.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import no.fenrivex.adinput.ad.editor.shipping.api.ProvidersResponse
import retrofit2.Response

internal class ShippingViewModelUpdatedProvidersSuccess(private val response: Response<ProvidersResponse>, private val viewModel: ShippingViewModel) {
    suspend operator fun invoke() {
        if (response.isSuccessful) {
            // If the response is successful but has a null body, nothing on the view model
            // changes.
            response.body()?.let {
                viewModel.providers = it.sections.providers
                viewModel.providers?.let { providers ->
                    viewModel.providersState = viewModel.providersState.copy(
                        providers.options.associate { option -> option.product to true },
                        true,
                        true,
                    )
                }
            }
        } else {
            viewModel.providers = null
            viewModel.providersState = viewModel.providersState.copy(emptyMap(), true)
        }
    }
}
