/*
 * Wraps a view model as a no-argument function that forwards every invocation to its
 * photoGridNextStep method.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class PhotoGridNextStepAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "photoGridNextStep",
        "photoGridNextStep()V",
        0,
    ) {
    /**
     * receiver holds the view model passed at construction, which makes the cast valid.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).photoGridNextStep()
}
