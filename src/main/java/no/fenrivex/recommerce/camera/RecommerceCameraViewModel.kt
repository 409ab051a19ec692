/*
 * Drives a camera screen that collects listing photos, shows AI tips and offers category
 * suggestions before handing off to the next step. Screen state lives in one ViewState flow, while
 * the bottom sheet, its step and the category suggestions each have their own flows; navigation
 * goes out as one-shot events. With partial updates on, a shutter click adds an uploading
 * placeholder. Saving the photo swaps that placeholder for an upload item, and a successful CDN
 * upload swaps it again for a done item and sends the photo list to the ad. The first photo also
 * starts photo analysis and category suggestions. The proceed button then opens the bottom sheet
 * or leaves the screen, and leaving cancels any pending partial update.
 */
package no.fenrivex.recommerce.camera

import android.icu.text.DecimalFormat
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.camera.models.AiBoxContent
import no.fenrivex.recommerce.camera.models.ButtonState
import no.fenrivex.recommerce.camera.models.CategorySuggestion
import no.fenrivex.recommerce.camera.models.CategorySuggestions
import no.fenrivex.recommerce.camera.models.Photo
import no.fenrivex.recommerce.camera.models.PhotoDone
import no.fenrivex.recommerce.camera.models.PhotoItem
import no.fenrivex.recommerce.camera.models.PhotoLegacy
import no.fenrivex.recommerce.camera.models.PhotoTip
import no.fenrivex.recommerce.camera.models.PhotoTipMapper
import no.fenrivex.recommerce.camera.models.PhotoUpload
import no.fenrivex.recommerce.camera.models.PhotoUploadDone
import no.fenrivex.recommerce.camera.models.PlaceholderPlain
import no.fenrivex.recommerce.camera.models.PlaceholderUploading
import no.fenrivex.recommerce.camera.models.ZoomButtonState
import no.fenrivex.recommerce.camera.tracking.RecommerceCameraTracking
import no.fenrivex.recommerce.camera.ui.BottomSheetStep
import no.fenrivex.recommerce.camera.ui.RecommerceCameraFragmentArgs
import no.fenrivex.recommerce.camera.usecases.RecommerceCameraUseCases
import no.fenrivex.camera.utils.PictureResult

class RecommerceCameraViewModel internal constructor(
    private val args: RecommerceCameraFragmentArgs,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val useCases: RecommerceCameraUseCases,
    private val photoTipMapper: PhotoTipMapper,
    private val adStateManager: AdStateManager
) : ViewModel() {

    /**
     * Internal source of truth. Methods read `_viewState.value` directly, not `viewState`, so
     * reads don't depend on whether anyone is collecting.
     */
    private val _viewState = MutableStateFlow(ViewState.default())
    /**
     * Public view of the state. It keeps the upstream subscription for 5 seconds after the last
     * collector leaves, so a short gap such as a configuration change doesn't restart it.
     */
    val viewState: StateFlow<ViewState> = _viewState.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ViewState.default()
    )

    // Navigation events
    private val _event = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * One-shot navigation events. With no replay and one buffered slot, `tryEmit` never suspends,
     * but an event sent while nothing collects is lost. A newer event pushes out an older one that
     * hasn't been taken yet.
     */
    val event: Flow<Event> get() = _event

    /**
     * Creation time in wall-clock milliseconds. `waitWithShowingAiBox` uses it to hold back the
     * first AI tips.
     */
    private val cameraStart = System.currentTimeMillis()

    /**
     * Formats zoom levels to at most one decimal, so 2.0f becomes "2", 0.5f becomes "0.5" and
     * 1.23f becomes "1.2".
     */
    private val df = DecimalFormat("#.#")
    /**
     * Ad id as set by `createNewAd`. It stays -1 until creation returns.
     */
    private var _adId = -1L

    /**
     * With partial updates on, the id comes from `adStateManager`; otherwise it is the locally
     * stored `_adId`.
     */
    private val adId: Long
        get() = if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) adStateManager.adId else _adId

    private val _showBottomSheet = MutableStateFlow(false)
    val showBottomSheet: StateFlow<Boolean> = _showBottomSheet.asStateFlow()

    private val _currentBottomSheetStep = MutableStateFlow(BottomSheetStep.PHOTO_GRID)
    val currentBottomSheetStep: StateFlow<BottomSheetStep> = _currentBottomSheetStep.asStateFlow()

    /**
     * Starts with an empty title, an empty suggestion list and no loading, which
     * `photoGridNextStep` treats as having no suggestions.
     */
    private val _categorySuggestionState = MutableStateFlow(CategorySuggestionState(CategorySuggestions(title = "", categorySuggestionsList = listOf()), isLoading = false))
    val categorySuggestionsState = _categorySuggestionState.asStateFlow()

    /**
     * Holds the latest partial-update coroutine so that a newer update can cancel it. It starts as
     * a bare Job, so the first cancel does nothing.
     */
    private var updateJob: Job = Job()

    init {
        // An ad id of -1 in the arguments means a new ad must be created. Otherwise, with partial
        // updates on, the existing ad is fetched; its result isn't read here.
        if (args.adId == -1L) {
            createNewAd(args.adType)
        } else if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) {
            getAd(args.adId)
        }
    }

    /**
     * Only acts with partial updates on. In legacy mode the photo appears only when
     * `onPhotoSavedLocally` runs.
     */
    fun onShutterButtonClicked() {
        if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) {
            updateViewState {
                val photoCount = it.photos.filter { item -> item is Photo || item is PlaceholderUploading }.size
                // Drops plain placeholders, then appends an uploading placeholder whose index is
                // the count of kept items. Example: two photos give [P, P, Uploading(2)], and
                // padding then adds Plain(3) and Plain(4).
                val photosWithPlaceHolder = it.photos.filter { item -> item is Photo || item is PlaceholderUploading } + PlaceholderUploading(photoCount)

                copy(
                    autoScrollToLatest = true,
                    photos = photosWithPlaceHolder.addPlaceholdersIfNeeded(),
                    currentTip = getNextTip(currentTip = it.currentTip)
                )
            }
        }
    }

    /**
     * Called once the camera has written the image to `uri`. The two branches build the photo list
     * differently, but both end with the same analysis checks.
     */
    fun onPhotoSavedLocally(uri: Uri) {
        if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) {
            setLoadingAnimationStep2(uri)
            viewModelScope.launch {
                // The upload targets `adStateManager.adId` directly rather than the `adId` getter.
                val pictureServiceResult = useCases.uploadPhotoUseCase.uploadPhotoToCdn(uri, adStateManager.adId)
                // A null upload result skips step 3 and the partial update, so the item stays in
                // its uploading form.
                pictureServiceResult?.let {
                    setLoadingAnimationStep3(uri, it)
                    doPartialUpdateWithPhotos()
                }
            }
        } else {
            updateViewState {
                val photos = it.photos.filter { item -> item is Photo || item is PlaceholderUploading }
                // Legacy mode adds the photo straight away as a PhotoLegacy item, with no
                // placeholder or upload step.
                val newViewStatePhotos = (photos + PhotoLegacy(uri))
                val newProceedButtonState = getProceedButtonState(newViewStatePhotos.size)

                copy(
                    autoScrollToLatest = true,
                    photos = newViewStatePhotos.addPlaceholdersIfNeeded(),
                    proceedState = newProceedButtonState,
                    currentTip = getNextTip(currentTip = it.currentTip)
                )
            }
        }

        // Checked after the state update above, so the count already includes the new item. It
        // passes only when exactly one Photo is present and AI mode is on.
        val shouldAnalysePhoto = shouldAnalysePhoto()

        if (shouldAnalysePhoto && !Feature.RECOMMERCE_CAMERA_GUIDANCE_OFF.isSupported()) {
            analysePhoto(uri)
        }

        if (shouldAnalysePhoto && !Feature.RECOMMERCE_CAMERA_CATEGORY_ATTRIBUTE_PREDICTIONS_OFF.isSupported()) {
            fetchCategorySuggestions(uri)
        }
    }

    /**
     * Runs the lambda with the current state as both receiver and argument. `update` retries on
     * concurrent changes, so the lambda can run more than once and must not have side effects.
     */
    private fun updateViewState(fn: ViewState.(ViewState) -> ViewState) {
        _viewState.update {
            it.fn(it)
        }
    }

    /**
     * Sends only PhotoDone items along with the chosen category ids; a missing product category id
     * is sent as 0. The result is stored alongside the selected category for
     * `mapSuggestedCategoryAndAttributes`.
     */
    private suspend fun fetchAttributeSuggestions(selectedCategory: CategorySuggestion) {
        val suggestedAttributes = useCases.getAttributesSuggestionsUseCase.getAttributesSuggestions(
            adId = adId,
            authenticatedPhotoUrls = _viewState.value.photos.filterIsInstance<PhotoDone>(),
            mainCategoryId = selectedCategory.mainCategoryId,
            subCategoryId = selectedCategory.subCategoryId,
            categoryLeafId = selectedCategory.productCategoryId ?: 0
            )
            _categorySuggestionState.update { it.copy(suggestedAttributes = suggestedAttributes) }
    }

    /**
     * Removal uses equality, so every item equal to `photo` is dropped. Scrolling stays put
     * because the user is editing, not adding.
     */
    fun onPhotoDeleted(photo: Photo) {
        updateViewState {
            val photos = it.photos.filter { item -> item is Photo || item is PlaceholderUploading }
            val newViewStatePhotos = photos.filter { it != photo }
            val newProceedButtonState = getProceedButtonState(newViewStatePhotos.size)

            copy(
                autoScrollToLatest = false,
                photos = newViewStatePhotos.addPlaceholdersIfNeeded(),
                proceedState = newProceedButtonState
            )
        }

        // Sends the reduced list to the ad so the deleted photo is removed there too.
        if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) {
            doPartialUpdateWithPhotos()
        }
    }

    /**
     * Step 2 of the upload animation: the photo has been saved locally and its upload is starting.
     */
    private fun setLoadingAnimationStep2(uri: Uri) {
        updateViewState {
            val photoUpload = PhotoUpload(uri)
            // The index is taken from the unfiltered list but applied to the filtered one. The two
            // line up while plain placeholders sit after all photos and uploading placeholders. If
            // no uploading placeholder exists, the index is -1 and nothing is replaced. Example:
            // [Done, Uploading(1), Plain(2)] gives [Done, PhotoUpload].
            val placeholderIndex = it.photos.indexOfFirst { item -> item is PlaceholderUploading }
            // Replace the first uploading placeholder with the photo being uploaded
            val photos = it.photos
                .filter { item -> item is Photo || item is PlaceholderUploading }
                .mapIndexed { index, item ->
                    if (index == placeholderIndex) {
                        photoUpload
                    } else {
                        item
                    }
                }

            copy(
                autoScrollToLatest = true,
                photos = photos.addPlaceholdersIfNeeded()
            )
        }
    }

    private fun setLoadingAnimationStep3(uri: Uri, pictureServiceResult: PictureResult) {
        val photoDone = PhotoUploadDone(uri, pictureServiceResult)

        updateViewState {
            // The item whose id matches is replaced in place, and a copy is appended. `distinctBy`
            // keeps the first occurrence, so the appended copy survives only when nothing matched,
            // and then it lands at the end.
            val photos = (
                it.photos.filter { item -> item is Photo || item is PlaceholderUploading }.map { item ->
                    if (item.id == photoDone.id) {
                        photoDone
                    } else {
                        item
                    }
                } + photoDone
                ).distinctBy { item -> item.id }

            // The count includes uploading placeholders still in the list, not just finished
            // photos.
            val newProceedButtonState = getProceedButtonState(photos.size)

            copy(
                autoScrollToLatest = true,
                photos = photos.addPlaceholdersIfNeeded(),
                proceedState = newProceedButtonState
            )
        }
    }

    /**
     * Cancels the previous update first, so only the latest photo list is sent.
     */
    private fun doPartialUpdateWithPhotos() {
        updateJob.cancel("canceling because we will update again")
        updateJob =
            viewModelScope.launch {
                // Reads the list when the coroutine runs. The callback is invoked on an ETag
                // conflict.
                useCases.partialUpdateUseCase.partialUpdateWithPhoto(_viewState.value.photos) { handleEtagConflict() }
            }
    }

    /**
     * Fetches the ad again and then retries the update. `invokeOnCompletion` fires whether the
     * fetch succeeds, fails or is cancelled.
     */
    private fun handleEtagConflict() {
        viewModelScope.launch {
            useCases.getAdUseCase.getAd(adId)
        }.invokeOnCompletion {
            doPartialUpdateWithPhotos()
        }
    }

    /**
     * Zero photos gives Skip. Because zero is caught first, 1 to 4 gives Done and 5 or more gives
     * HighlightDone; for example, 3 gives Done and 5 gives HighlightDone.
     */
    private fun getProceedButtonState(photoCount: Int) =
        when {
            photoCount == 0 -> ButtonState.Skip
            photoCount in 0..4 -> ButtonState.Done
            else -> ButtonState.HighlightDone
        }

    fun onPhotoSelected(photo: PhotoDone) {
        updateViewState { copy(selectedPhoto = photo) }
    }

    fun onPhotoUnselected() {
        updateViewState { copy(selectedPhoto = null) }
    }

    /**
     * Shows the first tip of the new list, or no tip if the list is empty, and stores the list for
     * `getNextTip`.
     */
    private fun updateAiBox(tipList: List<AiBoxContent>) {
        updateViewState {
            copy(
                currentTip = tipList.firstOrNull(),
                photoTipsList = tipList
            )
        }
    }

    /**
     * Builds the Proceed event from finished photos and any chosen category and attributes.
     */
    private fun trackCameraExitAndProceed() {
        val photoList = _viewState.value.photos.filterIsInstance<PhotoDone>()

        val isEditMode = args.adId != -1L

        // For a new ad with partial updates on, no photos are passed. Otherwise finished photos
        // are passed, or null if there are none.
        val photoListToPass: List<PhotoDone>? = when {
            Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported() && !isEditMode -> null
            else -> photoList.ifEmpty { null }
        }

        // The exit is tracked only in AI mode.
        if (_viewState.value.usingAiMode) {
            pulseTrackerHelper.track(RecommerceCameraTracking.trackCameraExit(adId.toString(), photoList.size, "Camera"))
        }

        val attributes = mapSuggestedCategoryAndAttributes()
        // Cancelled before emitting so that no partial update keeps running after the screen is
        // left.
        updateJob.cancel("Navigating away from camera")
        _event.tryEmit(Proceed(adId = adId, adType = args.adType, photos = photoListToPass, defaultValues = attributes))
    }

    private fun skipScreen() {
        updateJob.cancel("Navigating away from camera")
        _event.tryEmit(Skip(adId = adId, adType = args.adType))
    }

    /**
     * Reads the current zoom state and decides the target level from it.
     */
    fun onZoomButtonClicked() {
        // with a wide angle camera, toggle between 1x and the minimum zoom level
        val isWideAngleAvailable = _viewState.value.zoomButtonState.isWideAngleAvailable

        val minimumZoomLevel = _viewState.value.zoomButtonState.minimumZoomLevel
        // without a wide angle camera, reset to 1x
        if (isWideAngleAvailable) {
            // The displayed level is parsed back from its string form, so "1" counts as 1x.
            // Example: with a minimum of 0.5, "1" goes to 0.5 and is shown as active, while "0.5"
            // or "2" goes back to 1.
            val newZoomLevel = if (_viewState.value.zoomButtonState.zoomLevel.toFloatOrNull() == 1f) minimumZoomLevel else 1f

            onZoomLevelChanged(newZoomLevel, newZoomLevel.equals(minimumZoomLevel), true)
        } else {
            // Without a wide-angle camera, the button always resets to 1x and is shown as
            // inactive.
            onZoomLevelChanged(1f, false, true)
        }
    }

    /**
     * Only `newZoomLevel` and the active flag change; the wide-angle support and minimum level are
     * copied from the existing state.
     */
    fun onZoomLevelChanged(newZoomLevel: Float, newActiveState: Boolean = false, shouldForceCameraZoom: Boolean) {
        val existingZoomButtonState = _viewState.value.zoomButtonState

        val zoomLevel = existingZoomButtonState.zoomLevel
        val newFormattedZoomLevel = df.format(newZoomLevel)
        // Carries the raw level only when the camera zoom is to be forced; otherwise it is null.
        val deviceZoom = if (shouldForceCameraZoom) newZoomLevel else null

        // Compares formatted strings, so changes lost to rounding don't update the state. Example:
        // 1.02 formats to "1", which equals the current "1".
        if (zoomLevel != newFormattedZoomLevel) {
            updateViewState {
                copy(
                    zoomButtonState = ZoomButtonState(
                        active = newActiveState,
                        zoomLevel = newFormattedZoomLevel,
                        deviceZoom = deviceZoom,
                        isWideAngleAvailable = existingZoomButtonState.isWideAngleAvailable,
                        minimumZoomLevel = existingZoomButtonState.minimumZoomLevel
                    )
                )
            }
        }
    }

    fun updateZoomButtonOptions(minimumZoomLevel: Float) {
        // A minimum below 1x means a wide-angle lens is present; for example, 0.6 counts but 1.0
        // doesn't.
        val wideAngleSupport = minimumZoomLevel < 1f
        updateViewState {
            // `deviceZoom` is cleared so an old forced zoom isn't applied again.
            val existingZoomButtonState = _viewState.value.zoomButtonState
            copy(
                zoomButtonState = ZoomButtonState(
                    active = existingZoomButtonState.active,
                    zoomLevel = existingZoomButtonState.zoomLevel,
                    deviceZoom = null,
                    isWideAngleAvailable = wideAngleSupport,
                    minimumZoomLevel = minimumZoomLevel
                )
            )
        }
    }

    fun toSettings() {
        _event.tryEmit(Settings)
    }

    /**
     * Both branches store the new id, turn on AI mode and then ask for the welcome message; only
     * the use-case call differs.
     */
    private fun createNewAd(adType: AdInType) {
        if (Feature.RECOMMERCE_ITEM_CREATION_PARTIAL_UPDATES.isSupported()) {
            viewModelScope.launch {
                val ad = useCases.createAdUseCase.createNewItem(adType)
                _adId = ad.id
                // Must be set before `getWelcomeMessage`, because that method returns early unless
                // AI mode is on.
                updateViewState { copy(usingAiMode = true) }
                getWelcomeMessage()
            }
        } else {
            viewModelScope.launch {
                _adId = useCases.createAdUseCase.createNewAd(adType)
                updateViewState { copy(usingAiMode = true) }
                getWelcomeMessage()
            }
        }
    }

    private fun getAd(adId: Long) {
        viewModelScope.launch {
            useCases.getAdUseCase.getAd(adId)
        }
    }

    private fun getWelcomeMessage() {
        viewModelScope.launch {
            // Does nothing when AI mode is off or camera guidance is switched off.
            if (_viewState.value.usingAiMode && !Feature.RECOMMERCE_CAMERA_GUIDANCE_OFF.isSupported()) {
                val tipList = useCases.getWelcomeMessageUseCase.getWelcomeMessage(adId)
                waitWithShowingAiBox()
                // A null tip list becomes empty, which clears the current tip.
                updateAiBox(tipList ?: emptyList())
            }
        }
    }

    /**
     * True only for the first Photo item in AI mode, so analysis and suggestions run once per
     * session of photos.
     */
    private fun shouldAnalysePhoto(): Boolean {
        return _viewState.value.photos.filterIsInstance<Photo>().size == 1 && _viewState.value.usingAiMode
    }

    /**
     * Tips are replaced only when the upload returns a result; on null, the welcome tips stay.
     */
    private fun analysePhoto(photoUrl: Uri) {
        viewModelScope.launch {
            useCases.uploadPhotoUseCase.uploadPhoto(photoUrl, adId)
                ?.also {
                    // Keeps the first non-null title from the current tips so the mapper can reuse
                    // it.
                    val adTitle = _viewState.value.photoTipsList?.find { it.title != null }?.title
                    val photoTipList: List<PhotoTip> = photoTipMapper.map(imageAnalyserResponse = it, adTitle = adTitle)
                    updateAiBox(photoTipList)
                    pulseTrackerHelper.track(RecommerceCameraTracking.trackAiCameraGotPersonalisedTips(adId.toString()))
                }
        }
    }

    /**
     * Example: tips arriving 200 ms after start wait 300 ms more; tips arriving after 500 ms are
     * shown at once.
     */
    private suspend fun waitWithShowingAiBox() {
        // Don't show the AiBox earlier than 500 milliseconds after the camera started
        val delayMillis = cameraStart + AI_BOX_DELAY - System.currentTimeMillis()
        if (delayMillis > 0) {
            delay(delayMillis)
        }
    }

    /**
     * Moves one step through the stored tips. With [A, B, C], a current tip of null or one not in
     * the list gives A, A gives B, and C stays C. Without a stored list the result is null.
     */
    private fun getNextTip(currentTip: AiBoxContent?) =
        _viewState.value.photoTipsList?.run {
            val currentIndex = indexOf(currentTip)

            if (currentIndex < this.size - 1) {
                if (currentIndex == -1) {
                    firstOrNull()
                } else {
                    getOrNull(currentIndex + 1)
                }
            } else {
                // At the last tip, or for an empty list, the current tip is kept.
                currentTip
            }
        }

    fun onProceedButtonClicked() {
        viewModelScope.launch {
            when (_viewState.value.proceedState) {
                ButtonState.Skip -> {
                    // When skipping, the upload-photos feature decides between the Skip event and
                    // a regular Proceed.
                    if (Feature.RECOMMERCE_UPLOAD_PHOTOS.isSupported()) {
                        skipScreen()
                    } else {
                        trackCameraExitAndProceed()
                    }
                }
                ButtonState.Done, ButtonState.HighlightDone -> {
                    // In AI mode with predictions enabled, Done opens the bottom sheet instead of
                    // leaving the screen.
                    if (_viewState.value.usingAiMode && !FeatureToggles.supports(Feature.RECOMMERCE_CAMERA_CATEGORY_ATTRIBUTE_PREDICTIONS_OFF)) {
                        _showBottomSheet.value = true
                        pulseTrackerHelper.track(
                            RecommerceCameraTracking.trackClickDoneButtonToPreviewPictures(
                                adId = adId.toString(),
                                numberOfPhotos = _viewState.value.photos.filterIsInstance<Photo>().count()
                            )
                        )
                    } else {
                        trackCameraExitAndProceed()
                    }
                }
            }
        }
    }

    fun dismissBottomSheet() {
        viewModelScope.launch {
            _showBottomSheet.value = false

            // Reset so that the next opening starts at the photo grid.
            _currentBottomSheetStep.value = BottomSheetStep.PHOTO_GRID
        }
    }

    /**
     * Without suggestions, the category step is skipped and the screen is left directly.
     */
    fun photoGridNextStep() {
        val hasCategorySuggestions = _categorySuggestionState.value.categorySuggestionsResult.categorySuggestionsList.isNotEmpty()
        if (hasCategorySuggestions) {
            _currentBottomSheetStep.value = BottomSheetStep.CATEGORY_ATTRIBUTE_SUGGESTION
        } else {
            trackCameraExitAndProceed()
        }
    }

    fun selectedSuggestedCategory(selectedCategory: CategorySuggestion) {
        viewModelScope.launch {
            try {
                pulseTrackerHelper.track(
                    RecommerceCameraTracking.trackClickSelectCategoryFromPredictions(
                        adId = adId.toString(),
                        selectedCategoryValue = (selectedCategory.productCategoryId ?: selectedCategory.subCategoryId).toString()
                    )
                )
                // Stored before the attribute request, so the category reaches the Proceed event
                // even if the request times out.
                _categorySuggestionState.update { it.copy(selectedCategory = selectedCategory) }
                // Waits at most WAIT_FOR_API_RESPONSE ms. A timeout is reported and then falls
                // through to proceed without attributes.
                withTimeout(WAIT_FOR_API_RESPONSE) { fetchAttributeSuggestions(selectedCategory) }
            } catch (e: TimeoutCancellationException) {
                AssertUtils.sendFromAdInsertSellerExperienceTorget(e)
            }

            trackCameraExitAndProceed()
        }
    }

    /**
     * Tracks the skip and leaves with whatever category state already exists.
     */
    fun selectedChooseAnotherCategory() {
        viewModelScope.launch {
            pulseTrackerHelper.track(RecommerceCameraTracking.trackClickSkipPredictedCategory(adId = adId.toString()))
            trackCameraExitAndProceed()
        }
    }

    private fun fetchCategorySuggestions(photoUrl: Uri) {
        viewModelScope.launch {
            // Sets the loading flag while keeping the current suggestions.
            _categorySuggestionState.value = _categorySuggestionState.value.copy(isLoading = true)

            // Replaces the whole state with one built from only the result and the loading flag. A
            // null result becomes an empty title and list.
            _categorySuggestionState.value =
                CategorySuggestionState(useCases.getCategoriesSuggestionsUseCase.getCategoriesSuggestions(adId, photoUrl) ?: CategorySuggestions("", listOf()), isLoading = false)
        }
    }

    /**
     * The "category" key holds the product category id, or the subcategory id when there is none.
     * Example: a product id of null and a subcategory id of 42 give {"category": 42}. Attributes
     * follow as name-to-id pairs, so a repeated name keeps its last id.
     */
    private fun mapSuggestedCategoryAndAttributes(): Map<String, Any> {
        return buildMap {
            val categoryId = _categorySuggestionState.value.selectedCategory?.productCategoryId ?: _categorySuggestionState.value.selectedCategory?.subCategoryId
            categoryId?.let { put("category", it) }

            _categorySuggestionState.value.suggestedAttributes?.let { suggestedAttributes ->
                suggestedAttributes.attributes?.forEach { kv ->
                    put(kv.name, kv.id)
                }
            }
        }
    }

    /**
     * Tracks the bottom sheet view along with the number of Photo items.
     */
    fun onViewPreviewPictures() {
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackViewBottomSheet(
                adId = adId.toString(),
                numberOfPhotos = _viewState.value.photos.filterIsInstance<Photo>().count()
            )
        )
    }

    /**
     * The screen view is tracked only when a new ad is being created.
     */
    fun onViewCameraScreen(creatingNewAd: Boolean) {
        if (creatingNewAd) {
            pulseTrackerHelper.track(RecommerceCameraTracking.trackCameraScreenViewed())
        }
    }

    fun onViewCategoryPredictions() {
        pulseTrackerHelper.track(RecommerceCameraTracking.trackCategoryPredictorViewed(adId = adId.toString()))
    }
}

/**
 * Milliseconds after `cameraStart` before the AI box may appear.
 */
private const val AI_BOX_DELAY = 500
private const val CAMERA_ORIGIN = "Camera"
/**
 * Number of slots the photo grid is padded up to.
 */
private const val DEFAULT_PHOTO_COUNT = 5
/**
 * Timeout in milliseconds for the attribute suggestion request.
 */
private const val WAIT_FOR_API_RESPONSE: Long = 10000

/**
 * Appends plain placeholders after the given items. The count is based on the list size, so
 * uploading placeholders count as filled slots.
 */
internal fun List<PhotoItem>.addPlaceholdersIfNeeded(): List<PhotoItem> = this + createPlaceholders(size)

internal fun createPlaceholders(currentPhotoCount: Int): List<PhotoItem> {
    // At least one placeholder is always added, with indices continuing from the current count.
    // Example: 0 items get Plain(0) to Plain(4), and 7 items get only Plain(7).
    val placeholdersToAdd = Math.max(1, DEFAULT_PHOTO_COUNT - currentPhotoCount)
    return List(placeholdersToAdd) { index -> PlaceholderPlain(currentPhotoCount + index) }
}
