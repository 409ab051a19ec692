/*
 * Exposes a view model's selectedChooseAnotherCategory method as a no-argument callback, so UI
 * code can trigger it without a direct reference to the view model.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class SelectedChooseAnotherCategoryAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "selectedChooseAnotherCategory",
        "selectedChooseAnotherCategory()V",
        0,
    ) {
    /**
     * receiver is the view model given to the constructor, so the cast recovers its type.
     */
    override fun invoke() =
        (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).selectedChooseAnotherCategory()
}
