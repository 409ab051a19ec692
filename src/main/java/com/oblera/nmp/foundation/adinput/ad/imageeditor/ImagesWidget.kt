/*
 * An image section of an ad editor form that inflates its own layout with gallery, camera and
 * sorting buttons, a progress bar, an image pager, a placeholder image and a violation text. The
 * host must call configureWithModel before widgetId or widgetType are read. It then pushes
 * ImageWidgetData through updateWithDynamicData, which sets the pager items and fades in exactly
 * one of the progress bar, pager or placeholder. The system multi-image picker opens whenever
 * presenter.takePhotoEvent emits, and any picked URIs go back to the presenter, which then reloads
 * the editor.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorNavigator
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetState
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.find
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.mp.KoinPlatformTools

class ImagesWidget(context: Context, attrs: AttributeSet) : LinearLayout(
    context, attrs
), AdInputWidget {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Resolved the same way as presenter, from the context scope first and then the root scope.
     */
    private val adInputNavigator: AdInputEditorNavigator by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val addButton: TextView by find(R.id.adinput_image_gallery_gallery_button)
    private val cameraButton: TextView by find(R.id.adinput_image_gallery_camera_button)
    private val sortingButton: TextView by find(R.id.adinput_image_gallery_sorting_button)

    private val pagerLayout: ImageWidgetPagerLayout by find(R.id.adinput_images_gallery_pager_layout)
    private val placeholderImageView: ImageView by find(R.id.adinput_image_gallery_placeholder_image)
    private val progressBar: ProgressBar by find(R.id.adinput_image_gallery_progress)
    private val violationView: TextView by find(R.id.adinput_images_violation)

    // Compose host that only registers the photo picker launcher
    private val photoPickerCompose: SingleItemRecyclerComposeView by find(R.id.photo_picker_hack)

    /**
     * Set only by configureWithModel, so reading widgetId or widgetType before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel
    override var widgetBridge: WidgetBridge? = null

    /**
     * Null until the first updateWithDynamicData call, and the getters below then act as if
     * progress and violations are off.
     */
    private var dynamicData: ImageWidgetData? = null

    override val widgetId
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        inflate(context, R.layout.adinput_imageswidget_editor, this)

        addButton.setOnClickListener { presenter.pickImage() }

        cameraButton.setOnClickListener {
            hideKeyboard()
            adInputNavigator.onStartCamera(
                context,
                presenter.state.editorParams.adId,
                presenter.state.editorParams.adType,
            )
        }

        sortingButton.setOnClickListener {
            // Sorting is refused while any bitmap upload is pending, and a toast is shown instead
            // of opening the sorter.
            if (uploadInProgress()) {
                context.toast(R.string.ad_editor_image_sorting_locked_during_upload)
            } else {
                reorderImages()
            }
        }

        initPhotoPicker()
    }

    fun uploadInProgress(): Boolean {
        // Elvis binds tighter than the comparison, so this reads (count ?: 0) > 0, and a null
        // editor counts as no uploads.
        return presenter.editor?.bitmapUploadCount ?: 0 > 0
    }

    private val shouldShowProgress: Boolean
        get() {
            // Progress shows if the state flag is set or uploads are running, so a count of 2
            // shows progress even when the flag is false.
            val imageState = dynamicData?.widgetState as? ImageWidgetState
            return imageState?.progress == true || uploadInProgress()
        }

    private val shouldShowViolations: Boolean
        get() {
            val imageState = dynamicData?.widgetState as? ImageWidgetState
            return imageState?.violationsEnabled == true
        }

    /**
     * Stops at the first item with an empty path, reports it and returns false, so one bad item
     * blocks the whole sort, while an empty list passes.
     */
    fun assertItemsValidForSorting(imageItems: List<ImageItem>): Boolean {
        imageItems.forEach { imageItem ->
            if (imageItem.path.isEmpty()) {
                AssertUtils.sendCriticalException(IllegalStateException("Trying to sort image(s) without itemId (URL)"))
                return false
            }
        }
        return true
    }

    fun reorderImages() {
        val imageItems = pagerLayout.items
        if (assertItemsValidForSorting(imageItems)) {
            // The sorter receives an array copy of the pager's current items.
            adInputNavigator.onStartImageSorting(
                context,
                imageItems.toTypedArray()
            )
        }
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // The unchecked cast throws ClassCastException for any other DynamicWidgetData subtype.
        dynamicData = data as ImageWidgetData
        pagerLayout.items = dynamicData?.imageItems.orEmpty()

        // Progress wins over content, and only when it is off does the item count choose between
        // the placeholder and the pager.
        if (shouldShowProgress) {
            showProgress()
        } else {
            if (pagerLayout.items.isEmpty()) {
                showPlaceHolderImage()
            } else {
                showImagePager()
            }
        }
        sortingButton.apply {
            // Sorting needs at least two images and no pending uploads, so one image means
            // disabled and three images with zero uploads means enabled.
            isEnabled = pagerLayout.items.size > 1 && !uploadInProgress()
        }
    }

    override fun updateViolation() {
        // With no dynamic data yet, this is null and the violation text is cleared.
        val errorMessage = dynamicData?.resolveErrorMessage(context)
        // An empty message or disabled violations clears the text, and visibility below follows
        // whatever text is held.
        if (errorMessage.isNotNullOrEmpty() && shouldShowViolations) {
            violationView.text = errorMessage
        } else {
            violationView.text = null
        }
        violationView.visibility = if (violationView.text.isNotNullOrEmpty()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Each of the three show functions fades one view in and the other two out, so only one of
     * them is ever meant to end up visible.
     */
    private fun showProgress() {
        FinnAnimation(progressBar).fadeIn().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    fun showImagePager() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeIn().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    fun showPlaceHolderImage() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeIn().start()
    }

    fun initPhotoPicker() {
        photoPickerCompose.setContent {
            NMPTheme {
                val pickMedia =
                    rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(100)) { uris ->
                        if (uris.isNotEmpty()) {
                            presenter.handleImageUploadResult(
                                ImageUploadResult(
                                    uris,
                                    PictureSource.GALLERY
                                )
                            )
                            // Runs only after the picked URIs have been handed to the presenter.
                            presenter.loadEditor()
                        }
                    }
                // Open the picker whenever the presenter requests a photo
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) starts this collection once for the life of the
                    // composition, and collectLatest cancels the handling of an earlier event when
                    // a newer one arrives.
                    presenter.takePhotoEvent.collectLatest {
                        pickMedia.launch(PickVisualMediaRequest())
                    }
                }
            }
        }
    }
}
