/*
 * Binds a view model into a no-argument callback that forwards each invocation to its
 * onPhotoUnselected method.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class OnPhotoUnselectedAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "onPhotoUnselected",
        "onPhotoUnselected()V",
        0,
    ) {
    /**
     * The bound receiver is the constructor's view model, which is why the cast to that type
     * holds.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).onPhotoUnselected()
}
