/*
 * Provides the base fragment for the ad editor screen, binding the editor view layout to a
 * presenter and widget mapper that subclasses supply. onCreate registers fragment result listeners
 * for the camera screen and the image sorting screen. Each listener passes the returned data to
 * the presenter and then reloads. Once the view exists, a view-lifecycle observer is added that
 * hides the bottom bar.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResultListener

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.imageeditor.sorting.ImageSortingState

import no.fenrivex.android.Feature
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.PictureSource

abstract class BaseAdInputEditorFragment : ScreenFragment<AdInputEditorState, AdInputEditorView>() {

    abstract override val presenter: AdInputEditorPresenter

    abstract val widgetMapper: WidgetMapper

    override fun layoutId(): Int = R.layout.adinput_editor_view

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        initCameraResultListener { uris ->
            uploadImagesWithUri(uris)
        }

        initImageSortResultListener()
    }

    /**
     * Returns early when the bundle carried no "uris" list. With the partial-updates feature on,
     * the uris themselves are not passed: the presenter reopens the ad and then handles the upload
     * result with no arguments. Otherwise the uris are parsed and sent as camera uploads, after
     * which the editor is reloaded.
     */
    private fun uploadImagesWithUri(uris: ArrayList<String>?) {
        uris ?: return

        if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported) {
            presenter.openAd()
            presenter.handleImageUploadResult()
        } else {
            @Suppress("DEPRECATION")
            presenter.handleImageUploadResult(
                ImageUploadResult(
                    uriList = uris.map { Uri.parse(it) },
                    uploadSource = PictureSource.CAMERA
                )
            )
            presenter.loadEditor()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached to the view lifecycle, so a new one is added each time the view
        // is recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this@BaseAdInputEditorFragment))
    }

    /**
     * Listens on key "camera_screen" and passes the bundle's "uris" string list, which may be
     * null, to the listener.
     */
    fun initCameraResultListener(listener: (ArrayList<String>?) -> Unit) {
        setFragmentResultListener("camera_screen") { _, bundle ->
            listener(bundle.getStringArrayList("uris"))
        }
    }

    /**
     * From API 33 the type-checked getSerializable overload is used, and older versions use a
     * cast. Sorted images are handed to the presenter and the editor is reloaded only when a
     * result is present.
     */
    private fun initImageSortResultListener() {
        setFragmentResultListener("image_sorting_screen") { _, bundle ->
            @Suppress("DEPRECATION")
            val result: ImageSortingState? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    "images",
                    ImageSortingState::class.java
                )
            } else {
                bundle.getSerializable("images") as ImageSortingState
            }
            result?.let { imageUuid ->
                presenter.handleImageSortingResult(imageUuid.images)
                presenter.loadEditor()
            }
        }
    }
}
