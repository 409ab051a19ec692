package no.fenrivex.camera

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.scopedOf
import org.koin.dsl.module

val cameraModule = module {
    // The camera mode is handed in as a parameter by the screen or fragment that shows the camera.
    viewModel { params -> FinnCameraViewModel(androidApplication(), get(), params.get()) }

    scope<FinnCameraScreen> {
        scopedOf(::FinnCameraPresenter)
    }
}
