/*
 * Wraps a view model as a no-argument callback that calls its toSettings method each time the
 * callback is invoked.
 */
package no.fenrivex.recommerce.camera.ui

import no.fenrivex.recommerce.camera.RecommerceCameraViewModel

private class ToSettingsAction(viewModel: RecommerceCameraViewModel) :
    kotlin.jvm.functions.Function0<Any?>,
    kotlin.jvm.internal.FunctionReferenceImpl(
        0,
        viewModel,
        no.fenrivex.recommerce.camera.RecommerceCameraViewModel::class.java,
        "toSettings",
        "toSettings()V",
        0,
    ) {
    /**
     * The bound receiver is the constructor's view model, so the cast matches.
     */
    override fun invoke() = (receiver as no.fenrivex.recommerce.camera.RecommerceCameraViewModel).toSettings()
}
