/*
 * Exposes a view model's onViewPreviewPictures method as a no-argument function, so UI code can
 * trigger it without holding the view model type.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class OnViewPreviewPicturesAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "onViewPreviewPictures",
        "onViewPreviewPictures()V",
        0,
    ) {
    /**
     * receiver is the constructor's view model; the cast gives access to its method.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).onViewPreviewPictures()
}
