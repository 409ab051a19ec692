/*
 * Turns a view model into a plain no-argument function that calls onProceedButtonClicked on it
 * whenever the function is invoked.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class OnProceedButtonClickedAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "onProceedButtonClicked",
        "onProceedButtonClicked()V",
        0,
    ) {
    /**
     * receiver is the view model given at construction; the cast restores its type.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).onProceedButtonClicked()
}
