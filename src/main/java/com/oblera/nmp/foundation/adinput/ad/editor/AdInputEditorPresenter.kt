/*
 * Runs an ad create-or-edit form for the lifetime of a view. On attach it either reuses the editor
 * and model kept in AdInputEditorState or opens the ad through the repository, builds an
 * AdInputEditor, hands it to the service connection and fills the view's adapter. The editor calls
 * back through a listener that refreshes the form, switches result modes and shows violation
 * dialogs or save toasts. Pending image sorting results and shared image URIs wait until an editor
 * exists. takeView and dropView must be called in pairs, because dropView cancels coroutines, Rx
 * work and the bottom sheet and saves scroll state.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback.net.FeedbackService
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.ViolationDialogState
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorError
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.ad.service.AdInputServiceConnection
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.RESULT
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.camera.model.ImageUploadResult
import no.fenrivex.camera.model.PictureSource
import no.fenrivex.camera.utils.UploadImageQueryHandler
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Presenter managing the state and lifetime of [AdInputEditor].
 * The goal of this Presenter is keeping the lifetime of the editor alive and functional until user
 * finishes creating or modifying an ad.
 */
@StabilityInferred(parameters = 0)
class AdInputEditorPresenter(
    dialogStateContainer: DialogStateContainer,
    private val context: Context,
    private val pulseTrackerHelper: PulseTrackerHelper,
    val state: AdInputEditorState,
    private val feedbackService: FeedbackService,
    private val imageQueryHandler: UploadImageQueryHandler,
    private val adInputEditorRepository: AdInputEditorRepository
) : Presenter<AdInputEditorView> {

    /**
     * Null between dropView and the next takeView, so every callback reaches the view only through
     * a null check.
     */
    override var view: AdInputEditorView? = null
    private val serviceConnection = AdInputServiceConnection()
    /**
     * The lambdas read editor each time they run, so the controller always sees the current editor
     * and gets a problem count of 0 when there is none.
     */
    internal val dialogController = AdInputDialogController(dialogStateContainer, ::onViolationClicked, { editor?.problemCount ?: 0 }, { editor?.deleteImage(it) })
    /**
     * Main.immediate runs launches from the main thread at once, up to their first suspension.
     * SupervisorJob keeps one failing child from cancelling the others. dropView cancels only the
     * children, so the scope can still be used after the view is attached again.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val disposable = CompositeDisposable()
    /**
     * Held until an editor is ready, then committed and cleared by
     * commitPossibleImageSortingResult.
     */
    private var imageSortingResult: List<ImageItem>? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Has no replay, so an emit with no collector is dropped rather than delivered later.
     */
    private val photoEvent = MutableSharedFlow<Unit>()
    val takePhotoEvent: Flow<Unit> = photoEvent

    /**
     * Uploads the URIs passed in the params as an IMPORT only once, then clears them so a later
     * open does not upload them again. The upload goes through editor?, so it only takes effect if
     * openAdSuccess built an editor.
     */
    private fun handleSharedImageUris() {
        val imageUris = state.editorParams.imageUris
        if (imageUris != null) {
            val uris = imageUris.map { Uri.parse(it) }
            if (uris.isNotEmpty()) {
                handleImageUploadResult(ImageUploadResult(uris, PictureSource.IMPORT))
            }
        }
        state.editorParams.imageUris = null
    }

    /**
     * Read from state rather than stored here, so it outlives this view binding.
     */
    val editor: AdInputEditor?
        get() = state.editor

    /**
     * The next commit happens in commitPossibleImageSortingResult, and the pager goes back to the
     * first page.
     */
    fun handleImageSortingResult(sortedItems: List<ImageItem>?) {
        imageSortingResult = sortedItems
        state.currentImagePage = 0
    }

    fun handleImageUploadResult(imageUploadResult: ImageUploadResult?) {
        if (imageUploadResult != null && imageUploadResult.uris.isNotNullOrEmpty()) {
            editor?.handleImageUpload(imageUploadResult)
        }
    }

    /**
     * Points the pager one past the last image. For example, three image values give page 3.
     */
    fun handleImageUploadResult() {
        state.currentImagePage = editor?.imageValues?.size ?: 0
    }

    /**
     * etagFailure is set by handleError on HTTP 412. Once it is set, the editor is not loaded and
     * the view shows its etag failure state instead. The retry action shows progress again and
     * reloads.
     */
    override fun takeView(view: AdInputEditorView) {
        this.view = view
        dialogController.takeView(view)
        view.assignScreenTitle(state.editorParams.hasValidAdId())
        if (!state.etagFailure) {
            loadEditor()
            view.resultLayout.emptyStateLayout.setRetryAction {
                view.resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS)
                loadEditor()
            }
        } else {
            view.onEtagFailure()
        }
    }

    /**
     * The list state is read before view is nulled. Cancelling the scope's children stops an
     * in-flight openAd from calling back into a view that is gone.
     */
    override fun dropView() {
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        adInputEditorRepository.cancelSubscription()
        serviceConnection.delayedShutdown()
        state.listState = view?.recyclerView?.layoutManager?.onSaveInstanceState()
        dialogController.dropView()
        disposable.clear()
        scope.coroutineContext.cancelChildren()
        view = null
    }

    /**
     * When state already holds both editor and model, as it does after the view is attached again,
     * the form is rebuilt from them and a fresh listener is installed. Otherwise the ad is fetched
     * again.
     */
    fun loadEditor() {
        if (editor != null && state.model != null) {
            onAdOpened(state.model!!, editor!!)
            editor?.listener = createEditorListener()
        } else {
            openAd()
        }
    }

    /**
     * handleSharedImageUris runs only after open returns inside the coroutine, so the shared URIs
     * see any editor that openAdSuccess created.
     */
    fun openAd() {
        view?.resultLayout?.setResultMode(FinnResultLayoutMode.PROGRESS)
        scope.launch {
            adInputEditorRepository.open(
                state.editorParams,
                { model, result -> openAdSuccess(model, result) },
                { resultLayoutMode, httpCode -> view?.let { handleError(resultLayoutMode, httpCode) } }
            )
            handleSharedImageUris()
        }
    }

    /**
     * There are three outcomes. An update-required message is shown without building an editor. A
     * non-null result builds the editor. Anything else is reported as SERVER_ERROR with code -1,
     * which is not 412, so only the result mode changes.
     */
    private fun openAdSuccess(model: AdInputModel, result: AdInputResult?) {
        state.model = model
        if (model.updateRequiredMessage != null) {
            view?.handleClientMessage(model.updateRequiredMessage)
        } else if (result != null) {
            val editor = AdInputEditor(
                adInputEditorRepository,
                imageQueryHandler,
                result,
                state.editorParams,
                createEditorListener(),
                pulseTrackerHelper
            ) { error ->
                val message = when (error) {
                    // Each editor error becomes a localized message that is shown as a long toast.
                    AdInputEditorError.FileOpenError -> context.getString(R.string.ad_editor_picture_open_error)
                    is AdInputEditorError.UnsupportedMimeType -> context.getString(R.string.ad_editor_picture_usupported_type, error.mimeType)
                    is AdInputEditorError.ImageUploadError -> context.getString(R.string.ad_editor_picture_upload_failure)
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
            state.editor = editor
            // The id from the result is stored in the params, so tracking and later saves use the
            // ad that was actually opened.
            state.editorParams = state.editorParams.copy(adId = result.adId)
            // The title is read from the editor's values as a String if present, and the published
            // flag is the negation of notPublished.
            pulseTrackerHelper.track(
                AdInputTracking.trackViewCreateAd(
                    state.editorParams.adType,
                    result.adId.toString(),
                    editor.values?.get("title") as? String,
                    !result.notPublished
                )
            )
            onAdOpened(model, editor)
        } else view?.let { handleError(SERVER_ERROR, -1) }
    }

    private fun onAdOpened(model: AdInputModel, editor: AdInputEditor) {
        // Runs once the connection holds the editor. If no default value was committed, the form
        // is shown right away. Otherwise the progress mode stays until updateSuccess switches it.
        serviceConnection.takeEditor(context, editor) {
            if (!commitDefaultValues(editor)) {
                view?.resultLayout?.setResultMode(RESULT)
            }
            commitPossibleImageSortingResult(editor)
        }
        // The adapter is built from the sections without values first, then filled from the
        // editor. The save menu item appears only when the editor cannot auto-save.
        view?.apply {
            adapter.editor = editor
            adapter?.buildFormWithoutValues(model.sections ?: emptyList())
            adapter?.notifyDataSetChanged()
            showSaveMenuItem(!editor.canAutoSave())
            updateFormWithValues(editor)
            restoreListState()
            adapter?.refreshProceedView()
        }
    }

    /**
     * The AdInput default values could be passed in a "dot" format. E.g: myEntity.myField
     * These needs to be merged with all the other layers in the model.
     */
    private fun fixComplexDefaultValues() {
        // For example, the defaults {"a.b"=1, "a.c"=2, "d"=3} become {"a"=[{"b"=1, "c"=2}],
        // "d"=3}. Only the first dot splits a key, so "a.b.c" yields layer2Key "b.c".
        val fixedValues = mutableMapOf<String, Any>()
        state.editorParams.defaultValues?.forEach { (key, value) ->
            if (key.contains('.', ignoreCase = true)) {
                val layer1Key = key.substringBefore(".")
                val layer2Key = key.substringAfter(".")
                // An existing map for the same prefix is reused, so several dotted keys with one
                // prefix merge into one nested map.
                val layer2Map: MutableMap<String, Any?> = fixedValues[layer1Key]?.let {
                    (it as MutableMap<String, Any?>)
                }?.apply {
                    this[layer2Key] = value
                } ?: run {
                    mutableMapOf(layer2Key to value)
                }
                fixedValues[layer1Key] = layer2Map
            } else {
                fixedValues[key] = value
            }
        }
        // Nested maps are wrapped in a list
        fixedValues.forEach { (key, value) ->
            val finalValue = if (value is Map<*, *>) listOf(value) else value
            fixedValues[key] = finalValue
        }
        state.editorParams.defaultValues = fixedValues
    }

    private fun commitDefaultValues(editor: AdInputEditor): Boolean {
        // The predicted values receive the raw defaults, with dotted keys still flat, because the
        // merge below runs afterwards.
        editor.updatePredictedValues(state.editorParams.defaultValues)
        var hasEntries = false
        fixComplexDefaultValues()
        state.editorParams.defaultValues?.let { defaults ->
            defaults.entries.forEach { entry ->
                if (!containsEmptyValue(entry)) {
                    // Empty strings are skipped, while null and every other value are committed.
                    editor.commit(entry.key, entry.value, true, 0L)
                    hasEntries = true
                }
            }
            // Every entry has now been visited, even those skipped, so the defaults are committed
            // only once. After this, defaultValues is an empty map.
            state.editorParams.defaultValues = emptyMap()
        }
        // True if at least one default was committed, which tells onAdOpened to wait for the
        // editor's update before leaving progress mode.
        return hasEntries
    }

    private fun commitPossibleImageSortingResult(editor: AdInputEditor) {
        imageSortingResult?.let {
            editor.commitImageValues(it)
            imageSortingResult = null
        }
    }

    private fun containsEmptyValue(entry: Map.Entry<String, Any?>): Boolean {
        // Only an empty String counts. null is not a String here, so a null value is still
        // committed.
        return entry.value is String && TextUtils.isEmpty(entry.value as String)
    }

    private fun createEditorListener(): AdInputEditor.AdInputEditorListener {
        return object : AdInputEditor.AdInputEditorListener {
            /**
             * Pending image sorting results are committed on every successful update, even when no
             * view is attached.
             */
            override fun updateSuccess() {
                editor?.let { editor ->
                    commitPossibleImageSortingResult(editor)
                    view?.let { view ->
                        editor.safelyAssignResultValues()
                        view.updateFormWithValues(editor)
                        view.adapter.refreshProceedView()

                        // The form leaves progress mode when saves are manual or the editor
                        // reports it is saved.
                        if (!editor.canAutoSave() || editor.isSaved) {
                            view.resultLayout.setResultMode(RESULT)
                        }
                        if (editor.isSaved) {
                            view.showHorizontalProgress(false)
                            if (!editor.canAutoSave()) {
                                if (editor.problemCount > 0) {
                                    // The dialog appears only when the layout is not already
                                    // showing the violations.
                                    if (!view.violationsDisplayedInLayout()) {
                                        dialogController.showDialog(view.context, ViolationDialogState(view.adapter))
                                    }
                                } else {
                                    Toast.makeText(view.context, R.string.ad_editor_ad_saved, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                }
            }

            override fun updateFailure(httpCode: Int?) {
                view?.let { view ->
                    view.adapter.refreshProceedButtons()
                    when (httpCode) {
                        // 412 leads handleError to mark an etag failure, and 426 shows the server
                        // error layout. Any other code, including null, only shows a toast.
                        412, 426 -> handleError(SERVER_ERROR, httpCode)
                        else -> Toast.makeText(view.context, R.string.ad_editor_save_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Hides the horizontal progress started by performManualSave before showing the error.
     */
    private fun handleError(resultLayoutMode: FinnResultLayoutMode, httpCode: Int?) {
        view?.let { view ->
            view.showHorizontalProgress(false)
            when (httpCode) {
                412 -> {
                    state.etagFailure = true
                    view.onEtagFailure()
                }
                else -> view.resultLayout.setResultMode(resultLayoutMode)
            }
        }
    }

    /**
     * The tracking event is sent even when no editor exists and no save starts. The progress shown
     * here is hidden in updateSuccess once saved, or in handleError.
     */
    fun performManualSave() {
        view?.apply {
            adapter.onManualSaveInvoked()
            hideKeyboard()
        }
        editor?.let {
            it.manualsave()
            view?.showHorizontalProgress(true)
        }
        pulseTrackerHelper.track(
            AdInputTracking.trackClickSaveAdOnAlreadyPublishedAd(
                state.editorParams.adId,
                state.editorParams.adType
            )
        )
    }

    fun onWidgetHiddenStateChange() {
        view?.apply {
            adapter?.updateVisibleWidgetsMap()
        }
    }

    fun onWidgetSelfVisibilityChange(widgetId: String, visible: Boolean) {
        view?.apply {
            if (adapter?.onWidgetSelfVisibilityChanged(widgetId, visible) == true) {
                recyclerView?.apply {
                    // Posted so the decorations are invalidated after the current layout work, and
                    // only when the adapter reports that something changed.
                    post {
                        invalidateItemDecorations()
                    }
                }
            }
        }
    }

    fun onViolationClicked(id: String) {
        view?.onViolationClicked(id)
    }

    /**
     * Keeps only one sheet open and remembers it so dropView can cancel it.
     */
    fun showBottomSheet(bottomSheet: BottomSheetDialog) {
        this.bottomSheetDialog?.dismiss()
        bottomSheet.show()
        this.bottomSheetDialog = bottomSheet
    }

    @SuppressLint("CheckResult")
    fun postFeedback(path: String, feedbackId: String, ratingValue: String, comment: String?) {

        // The result and any error are ignored. The confirmation below is shown at once, whatever
        // the request returns.
        val disposable = feedbackService
            .postFeedback(path, feedbackId, ratingValue, comment)
            .subscribe({}, {})

        // Add to the composite so it is disposed in dropView
        disposable.addTo(this.disposable)

        view?.let {
            FinnSnackbar.makeConfirmationSnackbar(
                it,
                no.fenrivex.feedback.R.string.feedback_received_confirmation,
                Toast.LENGTH_SHORT,
            ).show()
        }

        view?.adapter?.notifyDataSetChanged()
    }

    fun pickImage() {
        try {
            // Throws if the scope's job itself is cancelled. The exception is reported rather than
            // rethrown.
            scope.ensureActive()
            scope.launch {
                photoEvent.emit(Unit)
            }
        } catch (e: Exception) {
            AssertUtils.send(e)
        }
    }
}
