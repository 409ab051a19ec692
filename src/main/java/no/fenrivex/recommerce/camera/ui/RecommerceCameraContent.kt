/*
 * Builds the recommerce camera screen in Jetpack Compose. RecommerceCameraContent collects the
 * view model's state flows and sends every UI event back to a view model method, while it keeps
 * device rotation and the camera-permission flag as local Compose state. RecommerceCamera is
 * stateless: it stacks a header, a 3:4 portrait camera area and a photo strip in a packed vertical
 * chain, and it draws the selected photo on top when ViewState has one. On a shutter press, the
 * caller is notified first, then takePhoto runs with an ImageCapture remembered for the
 * composition and with onPhotoSaved.
 */
package no.fenrivex.recommerce.camera.ui

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.camera.composables.CameraPermissionHandling
import no.fenrivex.recommerce.camera.RecommerceCameraViewModel
import no.fenrivex.recommerce.camera.ViewState
import no.fenrivex.recommerce.camera.models.ButtonState
import no.fenrivex.recommerce.camera.models.CategorySuggestion
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.ui.composables.CameraPermissionDenied
import no.fenrivex.recommerce.camera.ui.composables.CameraRotationListener
import no.fenrivex.recommerce.camera.ui.composables.RequestCameraPermission
import no.fenrivex.recommerce.camera.ui.composables.RequestStoragePermission
import no.fenrivex.recommerce.camera.ui.composables.StoragePermissionDenied
import no.fenrivex.recommerce.camera.ui.composables.PhotoContainer
import no.fenrivex.recommerce.camera.ui.composables.ProceedButton
import no.fenrivex.recommerce.camera.ui.composables.RotationState
import no.fenrivex.recommerce.camera.ui.composables.ShutterButton
import no.fenrivex.recommerce.camera.ui.composables.ZoomButton
import theme.FinnTheme

/**
 * Design-time preview only: every callback is a no-op, rotation is fixed to portrait, and
 * cameraPermission is true, so the shutter is enabled and ZoomButton gets hasCameraPermission set.
 */
@Composable
@Preview(showBackground = true, showSystemUi = false)
private fun RecommerceCameraPreview() {
    NMPTheme {
        RecommerceCamera(
            state = previewViewState(false),
            imageLoader = PreviewImageLoader(),
            rotationState = RotationState.Portrait,
            onPhotoSaved = {},
            onPhotoRemoved = {},
            onPhotoSelected = {},
            onPhotoUnselected = {},
            toSettings = {},
            onProceed = {},
            onZoomClicked = {},
            onCameraInternalZoomStateChanged = {},
            updateMinZoom = {},
            onShutterButtonClicked = {},
            cameraPermission = true,
            onCameraPermissionGiven = {},
        )
    }
}

/**
 * Stateful entry point that connects RecommerceCamera and the optional bottom sheet to the view
 * model; callers supply only the view model and an image loader.
 */
@Composable
fun RecommerceCameraContent(
    viewModel: RecommerceCameraViewModel,
    imageLoader: FinnImageLoader,
) {
    // Each collectAsState subscribes to a view model flow, and any new emission recomposes this
    // function with the latest value.
    val viewState by viewModel.viewState.collectAsState()
    val showBottomSheet by viewModel.showBottomSheet.collectAsState()
    val currentStep by viewModel.currentBottomSheetStep.collectAsState()
    val categorySuggestions by viewModel.categorySuggestionsState.collectAsState()

    // Rotation and permission state are remembered inside the theme block, so they survive
    // recomposition but are reset if this composable leaves the composition.
    NMPTheme(true) {
        // Starts as Portrait and changes only when CameraRotationListener reports a new
        // orientation.
        var rotation by remember { mutableStateOf(RotationState.Portrait) }
        // Starts false, so the shutter stays disabled and ZoomButton gets hasCameraPermission =
        // false until CameraViewContent reports a grant through onCameraPermissionGiven.
        var cameraPermission by remember { mutableStateOf(false) }
        val context = LocalContext.current

        // Takes the application context rather than the current context.
        CameraRotationListener(context.applicationContext) {
            rotation = it
        }

        // Every callback forwards directly to one view model method; the zoom callback from the
        // camera passes shouldForceCameraZoom = false, so a zoom change the camera reports itself
        // is not forced back onto the camera.
        RecommerceCamera(
            state = viewState,
            imageLoader = imageLoader,
            rotationState = rotation,
            onPhotoSaved = { uri ->
                viewModel.onPhotoSavedLocally(uri)
            },
            onPhotoRemoved = { photo ->
                viewModel.onPhotoDeleted(photo)
            },
            onPhotoSelected = { photo ->
                viewModel.onPhotoSelected(photo)
            },
            onPhotoUnselected = {
                viewModel.onPhotoUnselected()
            },
            toSettings = {
                viewModel.toSettings()
            },
            onProceed = {
                viewModel.onProceedButtonClicked()
            },
            onZoomClicked = {
                viewModel.onZoomButtonClicked()
            },
            onCameraInternalZoomStateChanged = { zoom ->
                viewModel.onZoomLevelChanged(zoom, shouldForceCameraZoom = false)
            },
            updateMinZoom = { minZoom ->
                viewModel.updateZoomButtonOptions(minZoom)
            },
            onShutterButtonClicked = {
                viewModel.onShutterButtonClicked()
            },
            cameraPermission = cameraPermission,
            onCameraPermissionGiven = { granted ->
                cameraPermission = granted
            }
        )
        // Drawn after RecommerceCamera, so the sheet sits on top of the camera; it reads the same
        // viewState and rotation as the camera screen.
        if (showBottomSheet) {
            CategoryAndAttributePredictionsContent(
                state = viewState,
                rotationState = rotation,
                currentStep = currentStep,
                onDismiss = {
                    viewModel.dismissBottomSheet()
                },
                onPhotoGridNextClicked = {
                    viewModel.photoGridNextStep()
                },
                onSelectedSuggestedCategory = { selectedCategory: CategorySuggestion ->
                    viewModel.selectedSuggestedCategory(selectedCategory)
                },
                onChooseAnotherCategoryClicked = {
                    viewModel.selectedChooseAnotherCategory()
                },
                categorySuggestions = categorySuggestions,
                onViewPreviewPictures = {
                    viewModel.onViewPreviewPictures()
                },
                onViewCategoryPredictions = {
                    viewModel.onViewCategoryPredictions()
                },
            )
        }
    }
}

/**
 * Stateless screen body: all data comes from state and the permission flag, and all events leave
 * through the lambdas, which is what lets the preview call it directly.
 */
@Composable
fun RecommerceCamera(
    state: ViewState,
    imageLoader: FinnImageLoader,
    rotationState: RotationState,
    onPhotoSaved: (Uri) -> Unit,
    onPhotoRemoved: (Photo) -> Unit,
    onPhotoSelected: (PhotoDone) -> Unit,
    onPhotoUnselected: () -> Unit,
    toSettings: () -> Unit,
    onProceed: () -> Unit,
    onZoomClicked: () -> Unit,
    onCameraInternalZoomStateChanged: (Float) -> Unit,
    updateMinZoom: (Float) -> Unit,
    onShutterButtonClicked: () -> Unit,
    cameraPermission: Boolean,
    onCameraPermissionGiven: (Boolean) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
    ) {
        // Three references: the header area, the 3:4 camera block and the photo strip.
        val (cameraRef, portraitRef, photoRef) = createRefs()

        // A packed chain keeps the three parts touching and centres the group between the parent's
        // top and bottom.
        constrain(
            createVerticalChain(
                cameraRef,
                portraitRef,
                photoRef,
                chainStyle = ChainStyle.Packed
            )
        ) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }

        // With fillToConstraints on both axes, the header fills the full width and takes the
        // height left over by the camera block and the photo strip.
        BoxWithConstraints(
            Modifier.constrainAs(cameraRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            }
        ) {
            CameraHeader(
                viewState = state,
                rotationState = rotationState,
                cameraPermission = cameraPermission,
            )
        }
        // Sits between the header and the strip in the chain and is centred horizontally; its size
        // comes from the 3:4 aspect ratio inside.
        RecommercePortraitCamera(
            modifier = Modifier
                .constrainAs(portraitRef) {
                    top.linkTo(cameraRef.bottom)
                    bottom.linkTo(photoRef.top)
                    centerHorizontallyTo(parent)
                },
            buttonState = state.proceedState,
            rotationState = rotationState,
            zoomButtonState = state.zoomButtonState,
            onPhotoSaved = onPhotoSaved,
            toSettings = toSettings,
            onProceed = onProceed,
            onZoomClicked = onZoomClicked,
            onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
            updateMinZoom = updateMinZoom,
            onShutterButtonClicked = onShutterButtonClicked,
            cameraPermission = cameraPermission,
            onCameraPermissionGiven = onCameraPermissionGiven
        )
        // Pinned to the bottom at full width; autoScrollToLatest comes from state, so the view
        // model decides when the strip jumps to the newest photo.
        PhotoContainer(
            modifier = Modifier
                .constrainAs(photoRef) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            autoScrollToLatest = state.autoScrollToLatest,
            photos = state.photos,
            rotationState = rotationState,
            onPhotoSelected = onPhotoSelected,
        )
        // Drawn last in the layout, so the selected photo covers the rest of the screen; it
        // appears only while selectedPhoto is non-null and uses FinnTheme instead of NMPTheme.
        state.selectedPhoto?.let { selectedPhoto ->
            FinnTheme {
                selectedPhotoContent(
                    selectedPhoto = selectedPhoto,
                    imageLoader = imageLoader,
                    onPhotoUnselected = onPhotoUnselected,
                    onPhotoRemoved = onPhotoRemoved,
                )
            }
        }
    }
}

/**
 * Camera block: a 3:4 area with the preview or permission screens, and the zoom, shutter and
 * proceed buttons along its bottom edge.
 */
@Composable
private fun RecommercePortraitCamera(
    modifier: Modifier,
    buttonState: ButtonState,
    rotationState: RotationState,
    zoomButtonState: ZoomButtonState,
    onPhotoSaved: (Uri) -> Unit,
    toSettings: () -> Unit,
    onProceed: () -> Unit,
    onZoomClicked: () -> Unit,
    onCameraInternalZoomStateChanged: (Float) -> Unit,
    updateMinZoom: (Float) -> Unit,
    onShutterButtonClicked: () -> Unit,
    cameraPermission: Boolean,
    onCameraPermissionGiven: (Boolean) -> Unit,
) {

    val context = LocalContext.current
    val contentResolver = context.contentResolver
    // aspectRatio(3 / 4f) is width over height, so a width of 360 gives a height of 480.
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(3 / 4f)
    ) {
        val (cameraRef, zoomRef, shutterRef, proceedRef) = createRefs()
        // Remembered so that the preview bound in CameraViewContent and the shutter's takePhoto
        // call use the same ImageCapture instance.
        val capture: ImageCapture = remember {
            ImageCapture.Builder().build()
        }
        // Slots: camera preview when granted, followed by the permission states
        CameraPermissionHandling(
            Modifier.constrainAs(cameraRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            toSettings,
            {
                // The only shown caller of onCameraPermissionGiven, so the permission flag changes
                // only while this granted slot is shown.
                CameraViewContent(
                    imageCapture = capture,
                    rotationState = rotationState,
                    zoomButtonState = zoomButtonState,
                    onCameraInternalZoomStateChanged = onCameraInternalZoomStateChanged,
                    updateMinZoom = updateMinZoom,
                    onCameraPermissionGiven = onCameraPermissionGiven
                )
            },
            {
                // Here `it` is the click action supplied by CameraPermissionHandling; each
                // permission slot receives its own action in the same way.
                RequestCameraPermission(rotationState = rotationState, onRequestPermissionClicked = it)
            },
            {
                CameraPermissionDenied(rotationState = rotationState, onGoToSettingsClicked = it)
            },
            {
                RequestStoragePermission(rotationState = rotationState, onRequestPermissionClicked = it)
            },
            {
                StoragePermissionDenied(rotationState = rotationState, onGoToSettingsClicked = it)
            }
        )
        // Placed to the left of the shutter with the bottoms aligned; zoomButtonState comes from
        // state, so a tap only notifies the caller.
        ZoomButton(
            modifier = Modifier
                .constrainAs(zoomRef) {
                    bottom.linkTo(shutterRef.bottom)
                    end.linkTo(shutterRef.start)
                },
            buttonState = zoomButtonState,
            rotationState = rotationState,
            onZoomClick = onZoomClicked,
            hasCameraPermission = cameraPermission,
        )
        // Bottom-centre anchor for the zoom and proceed buttons; disabled until camera permission
        // is reported.
        ShutterButton(
            modifier = Modifier
                .constrainAs(shutterRef) {
                    bottom.linkTo(parent.bottom)
                    centerHorizontallyTo(parent)
                },
            onShutterButtonClicked = {
                onShutterButtonClicked()
                takePhoto(capture, contentResolver, context, onPhotoSaved)
            },
            enabled = cameraPermission
        )

        // Placed to the right of the shutter with the bottoms aligned; unlike the shutter it is
        // not gated on cameraPermission, and its look and enablement come from buttonState.
        ProceedButton(
            modifier = Modifier
                .constrainAs(proceedRef) {
                    bottom.linkTo(shutterRef.bottom)
                    start.linkTo(shutterRef.end)
                },
            buttonState = buttonState,
            rotationState = rotationState,
            onProceedClick = onProceed
        )
    }
}
