/*
 * Shows an ad's images in the ad editor and switches between a progress bar, an image pager and a
 * placeholder. Construction needs an activity that implements CameraControllerProvider; that
 * controller's event handler passes picture events to the presenter's editor and shows progress.
 * configureWithModel must run before widgetId or widgetType is read. updateWithDynamicData stores
 * the data, fills the pager and picks the visible view, and updateViolation later reads that same
 * stored data to show or clear an error message.
 */
package no.fenrivex.adinput.ad.imageeditor

import android.net.Uri
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.data.ImageWidgetData
import no.fenrivex.adinput.ad.editor.widget.data.ImageWidgetState
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.util.camera.CameraControllerOld
import no.fenrivex.android.ui.util.camera.CameraControllerProvider
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.util.hideKeyboard
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.camera.CameraMode
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class ImagesWidget(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }

    private val addButton by ViewUtil.find<TextView>(this, R.id.adinput_image_gallery_gallery_button)
    private val cameraButton by ViewUtil.find<TextView>(this, R.id.adinput_image_gallery_camera_button)
    private val sortingButton by ViewUtil.find<TextView>(this, R.id.adinput_image_gallery_sorting_button)
    private val placeholderImageView by ViewUtil.find<ImageView>(this, R.id.adinput_image_gallery_placeholder_image)
    private val progressBar by ViewUtil.find<ProgressBar>(this, R.id.adinput_image_gallery_progress)
    private val pagerLayout by ViewUtil.find<ImageWidgetPagerLayout>(this, R.id.adinput_images_gallery_pager_layout)
    private val violationView by ViewUtil.find<TextView>(this, R.id.adinput_images_violation)

    /**
     * The same controller that receives the event handler in init; gallery picks and shared URIs
     * are imported through it.
     */
    private val importController: CameraControllerOld

    /**
     * Reading widgetId or widgetType before configureWithModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetModel: AdInputWidgetModel
    private var dynamicData: ImageWidgetData? = null

    init {
        val activity = PresenterContext.getActivity(context)
        // The cast throws ClassCastException when the activity does not implement
        // CameraControllerProvider.
        val cameraController = (activity as CameraControllerProvider).cameraController
        // Each picture event disables sorting and shows progress; only the next
        // updateWithDynamicData enables sorting again and picks the view.
        cameraController.setEventHandler { event ->
            presenter.editor?.handlePictureEvent(event)
            sortingButton.isEnabled = false
            showProgress()
        }
        importController = cameraController

        // The click listeners below read the button properties, so the layout is inflated first.
        inflate(context, R.layout.adinput_imageswidget_editor, this)

        addButton.setOnClickListener {
            importController.handleImageImport(CameraControllerOld.ImageImportEvent.Gallery())
        }

        cameraButton.setOnClickListener {
            hideKeyboard()
            // The camera screen is opened in multi-photo mode for the ad id held in the
            // presenter's editor params.
            context.getNavigator().set(context, CameraScreens.Camera(CameraMode.MultiplePhotos(presenter.state.editorParams.adId)))
        }

        sortingButton.setOnClickListener {
            // Sorting while bitmaps are still uploading is refused with a toast instead of opening
            // the sorting screen.
            if (uploadInProgress()) {
                context.toast(R.string.ad_editor_image_sorting_locked_during_upload)
            } else {
                reorderImages()
            }
        }

        handleSharedImageUris()
    }

    private fun reorderImages() {
        val items = pagerLayout.items
        if (assertItemsValidForSorting(items)) {
            val context = context
            // The current pager items are passed to the sorting screen as an array.
            context.getNavigator().set(context, AdInputScreens.ImageSorting(items.toTypedArray()))
        }
    }

    override val widgetId: String
        get() = widgetModel.id
    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    /**
     * A null editor counts as zero uploads, so nothing is treated as in progress.
     */
    private fun uploadInProgress(): Boolean = (presenter.editor?.bitmapUploadCount ?: 0) > 0

    private fun assertItemsValidForSorting(imageItems: List<ImageItem>): Boolean {
        // An item with an empty path has no URL to sort by, so the problem is reported and
        // navigation is skipped.
        if (imageItems.any { it.path.isEmpty() }) {
            AssertUtils.sendCriticalException(IllegalStateException("Trying to sort image(s) without itemId (URL)"))
            return false
        }
        return true
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        widgetModel = model
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // The cast throws if any other DynamicWidgetData type is passed in.
        dynamicData = data as ImageWidgetData
        pagerLayout.items = dynamicData?.imageItems ?: emptyList()

        // Progress is checked first, so an empty list while an upload runs shows the progress bar,
        // not the placeholder.
        when {
            shouldShowProgress -> showProgress()
            pagerLayout.items.isEmpty() -> showPlaceHolderImage()
            else -> showImagePager()
        }
        // For example, two items and no uploads enable the button, while one item or any running
        // upload disables it.
        sortingButton.isEnabled = pagerLayout.items.size > 1 && !uploadInProgress()
    }

    override fun updateViolation() {
        val errorMessage = dynamicData?.resolveErrorMessage(context)
        if (errorMessage.isNotNullOrEmpty() && shouldShowViolations) {
            violationView.text = errorMessage
        } else {
            violationView.text = null
        }
        // The text is replaced when a new message exists and violations are enabled, and cleared
        // otherwise; visibility follows whatever text the view currently holds.
        violationView.setVisibility(if (violationView.text.isNotNullOrEmpty()) View.VISIBLE else View.GONE)
    }

    private val shouldShowProgress: Boolean
        get() {
            // A state of another type becomes null here, so only the upload count decides.
            val state = dynamicData?.widgetState as? ImageWidgetState
            return state?.progress == true || uploadInProgress()
        }

    private val shouldShowViolations: Boolean
        get() {
            val state = dynamicData?.widgetState as? ImageWidgetState
            // Without an ImageWidgetState, violations stay hidden.
            return state?.violationsEnabled ?: false
        }

    private fun handleSharedImageUris() {
        val imageUris = presenter.state.editorParams.imageUris
        // Each shared URI string is parsed and imported separately.
        if (!imageUris.isNullOrEmpty()) {
            imageUris.forEach {
                importController.handleImageImport(CameraControllerOld.ImageImportEvent.Shared(Uri.parse(it)))
            }
        }
        // The URIs are cleared so that a widget built later from the same params does not import
        // them again.
        presenter.state.editorParams.imageUris = null
    }

    /**
     * Each of the three show functions fades in exactly one view and fades out the other two.
     */
    private fun showProgress() {
        FinnAnimation(progressBar).fadeIn().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    private fun showImagePager() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeIn().start()
        FinnAnimation(placeholderImageView).fadeOut().start()
    }

    private fun showPlaceHolderImage() {
        FinnAnimation(progressBar).fadeOut().start()
        FinnAnimation(pagerLayout).fadeOut().start()
        FinnAnimation(placeholderImageView).fadeIn().start()
    }
}
