/*
 * Packages a view model as a no-argument callback; invoking the callback calls the view model's
 * onViewCategoryPredictions method once per invocation.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class OnViewCategoryPredictionsAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "onViewCategoryPredictions",
        "onViewCategoryPredictions()V",
        0,
    ) {
    /**
     * The cast works because receiver is the view model handed to the constructor.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).onViewCategoryPredictions()
}
