/*
 * Prints the exception's stack trace, clears providers, and resets providersState to an empty map
 * with the second field true.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

internal class ShippingViewModelUpdatedProvidersFailure(private val exception: Exception, private val viewModel: ShippingViewModel) {
    suspend operator fun invoke() {
        exception.printStackTrace()
        viewModel.providers = null
        viewModel.providersState = viewModel.providersState.copy(emptyMap(), true)
    }
}
