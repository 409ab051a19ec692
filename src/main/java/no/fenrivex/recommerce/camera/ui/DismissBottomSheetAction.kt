/*
 * Wraps a view model as a no-argument callback that calls its dismissBottomSheet method each time
 * it is invoked.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class DismissBottomSheetAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "dismissBottomSheet",
        "dismissBottomSheet()V",
        0,
    ) {
    /**
     * receiver holds the view model passed to the constructor, so this cast matches it.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).dismissBottomSheet()
}
