/*
 * Drives the ad-editing screen. When a view is attached, it either shows a stored precondition
 * failure or loads an editor. It reuses the editor and model kept in AdInputEditorState, or opens
 * the ad through AdOpener and builds a new AdInputEditor. Once the service connection holds the
 * editor, pending default values and image-sorting results are committed, and the form adapter is
 * rebuilt from the model's sections. The editor listener refreshes the form after each update and
 * picks between result mode, a violation dialog, a toast or an error screen. dropView cancels the
 * opener subscription, saves the list position into state and releases the view-bound dialogs.
 */
package no.fenrivex.adinput.ad.editor

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.net.HttpURLConnection
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.feedback.net.FeedbackService
import no.fenrivex.adinput.ad.editor.widget.validation.ViolationDialogState
import no.fenrivex.adinput.ad.imageeditor.ImageItem
import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.service.AdInputEditor
import no.fenrivex.adinput.ad.service.AdInputEditorService
import no.fenrivex.adinput.ad.service.AdInputQueryHandler
import no.fenrivex.adinput.ad.service.AdInputServiceConnection
import no.fenrivex.adinput.ad.service.AdOpener
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.ResultHandler
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.util.hideKeyboard
import no.fenrivex.android.ui.util.camera.UploadImageQueryHandler
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode
import no.fenrivex.camera.model.FinnCameraResult
import no.fenrivex.kotlinext.isNotNullOrEmpty

class AdInputEditorPresenter(
    editorService: AdInputEditorService,
    dialogStateContainer: DialogStateContainer,
    private val context: Context,
    private val pulseTrackerHelper: PulseTrackerHelper,
    val state: AdInputEditorState,
    private val feedbackService: FeedbackService,
    private val adInputQueryHandler: AdInputQueryHandler,
    private val imageQueryHandler: UploadImageQueryHandler
) : Presenter<AdInputEditorView> {
    override var view: AdInputEditorView? = null
    /**
     * Read from state on every access, so it outlives view recreation; it stays null until openAd
     * builds an editor or state already holds one.
     */
    val editor: AdInputEditor? get() = state.editor

    private val serviceConnection = AdInputServiceConnection()
    private val adOpener = AdOpener(editorService, state.editorParams)
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Kept until an editor is connected; commitPossibleImageSortingResult applies it once and then
     * clears it, so a result is never committed twice.
     */
    private var imageSortingResult: List<ImageItem>? = null
    /**
     * The lambdas look up the current editor when called, so the problem count reads 0 and image
     * deletion does nothing while no editor exists.
     */
    internal val dialogController: AdInputDialogController = AdInputDialogController(
        dialogStateContainer,
        { violationId -> this@AdInputEditorPresenter.onViolationClicked(violationId) },
        { editor?.problemCount ?: 0 },
        { imageId -> editor?.deleteImage(imageId) }
    )

    @ResultHandler
    fun handleImageSortingResult(sortedItems: List<ImageItem>?) {
        // Stored rather than committed here because an editor may not exist yet; it is applied on
        // connection or on the next successful update.
        imageSortingResult = sortedItems;
        state.currentImagePage = 0;
    }
    @ResultHandler
    fun handleFinnCameraResult(finnCameraResult: FinnCameraResult?) {
        // Null results and results with no image URIs are ignored.
        if(finnCameraResult != null && finnCameraResult.imageUris.isNotNullOrEmpty()) {
            editor?.handleFinnCameraResult(finnCameraResult)
        }
    }

    override fun takeView(view: AdInputEditorView) {
        this.view = view
        dialogController.takeView(view)
        view.assignScreenTitle(state.editorParams.hasValidAdId())
        // A recorded HTTP 412 failure blocks reloading; the view shows the etag failure screen
        // instead of a form.
        if (state.etagFailure) {
            view.onEtagFailure()
        } else {
            loadEditor()
            view.resultLayout.apply {
                // Retry switches to progress and runs loadEditor again, which reuses state when
                // both editor and model are present.
                this.emptyStateLayout.setRetryAction {
                    view.resultLayout.setResultMode(FinnResultLayoutMode.PROGRESS);
                    loadEditor();
                }
            }
        }
    }

    override fun dropView() {
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
        adOpener.cancelSubscription()
        serviceConnection.delayedShutdown()
        // List scroll state is captured before the view is cleared, so restoreListState in
        // onAdOpened can reapply it after the next takeView.
        state.listState = view?.recyclerView?.run {
            listviewState
        }
        dialogController.dropView()
        this.view = null
    }

    fun loadEditor() {
        val localEditor = editor
        val model = state.model
        // Both must be present to skip the network. After a rotation with editor and model in
        // state, the form is rebuilt directly; if either is missing, openAd fetches the ad again.
        if (localEditor != null && model != null ) {
            onAdOpened(model, localEditor)
        } else {
            openAd()
        }
    }

    fun openAd() {
        view?.resultLayout?.setResultMode(FinnResultLayoutMode.PROGRESS)
        adOpener.open(
            { model, adInputResult ->
                state.model = model
                // An update-required message takes precedence: the model is stored but no editor
                // is created.
                if (model.updateRequiredMessage != null) {
                    view?.handleClientMessage(model.updateRequiredMessage)
                } else if (adInputResult != null) {
                    AdInputEditor(adInputQueryHandler, imageQueryHandler,
                        view?.context,
                        adInputResult,
                        state.editorParams,
                        createEditorListener(),
                        pulseTrackerHelper
                    ).also { adInputEditor ->
                        state.editor = adInputEditor
                        // The opened ad's id is written back into the params, so later
                        // hasValidAdId checks, such as the title in takeView, see it.
                        state.editorParams.adId = adInputResult.adId
                        pulseTrackerHelper.track(
                            AdInputTracking.trackViewCreateAd(
                                state.editorParams.adType,
                                adInputResult.adId.toString(),
                                adInputEditor.values["title"] as? String,
                                !adInputResult.notPublished
                            )
                        )
                        onAdOpened(model, adInputEditor)
                    }
                } else if (view != null) {
                    // A model with neither an update message nor a result is treated as a server
                    // error. The code -1 never equals 412, so handleError shows the error mode.
                    handleError(FinnResultLayoutMode.SERVER_ERROR, -1)
                }
            },
            { errorMode, errorCode ->
                if (view != null) {
                    handleError(errorMode, errorCode)
                }
            }
        )
    }

    private fun onAdOpened(model: AdInputModel, editorToConnect: AdInputEditor) {
        // The callback runs once the connection has the editor. When no default was committed,
        // result mode is set right away; otherwise that switch is left to the update listener's
        // handling.
        serviceConnection.takeEditor(context, editorToConnect) {
            if (!commitDefaultValues(editorToConnect)) {
                view?.resultLayout?.setResultMode(FinnResultLayoutMode.RESULT)
            }
            commitPossibleImageSortingResult(editorToConnect)
        }

        // Section widgets are built without values first, then values are filled in and the saved
        // list position is restored.
        view?.let { safeView ->
            safeView.adapter.apply {
                editor = editorToConnect
                buildFormWithoutValues(model.sections ?: emptyList())
                notifyDataSetChanged()
            }
            // The save menu item appears only for editors that cannot autosave.
            safeView.showSaveMenuItem(!editorToConnect.canAutoSave())
            safeView.updateFormWithValues(editorToConnect)
            safeView.restoreListState()
            safeView.adapter.refreshProceedView()
        }
    }


    // Commits each non-empty default value and removes every default value from the params
    private fun commitDefaultValues(editor: AdInputEditor): Boolean {
        var didCommit = false
        // If defaultValues is not a MutableMap, the cast yields null and nothing is committed.
        // Every entry is removed after it is visited, so defaults apply only once even if
        // onAdOpened runs again. Example: {"title": "", "price": 100} commits price, skips title,
        // empties the map and returns true.
        val defaultValueIterator = (state.editorParams.defaultValues as? MutableMap<String, Any>)?.entries?.iterator()
        defaultValueIterator?.let { iteration ->
            while (iteration.hasNext()) {
                val entry = iteration.next()
                if (!containsEmptyValue(entry)) {
                    editor.commit(entry.key, entry.value, true, 0L)
                    didCommit = true
                }
                iteration.remove()
            }
        }
        return didCommit
    }

    private fun commitPossibleImageSortingResult(editor: AdInputEditor) {
        imageSortingResult?.let { items ->
            editor.commitImageValues(items)
            imageSortingResult = null
        }
    }

    /**
     * Only empty strings count as empty; values of any other type are always committed.
     */
    private fun containsEmptyValue(entry: Map.Entry<String, Any>) =
        entry.value is String && TextUtils.isEmpty(entry.value as String)

    private fun createEditorListener(): AdInputEditor.AdInputEditorListener {
        return object : AdInputEditor.AdInputEditorListener {
            override fun updateSuccess() {
                // The image result is committed even when no view is attached; form refresh needs
                // both editor and view.
                val localEditor = editor ?: return
                commitPossibleImageSortingResult(localEditor)
                val localView = view ?: return

                localEditor.safelyAssignResultValues()
                localView.updateFormWithValues(localEditor)
                localView.adapter.refreshProceedView()

                // Result mode is shown unless an autosaving editor still has unsaved changes.
                if (!localEditor.canAutoSave() || localEditor.isSaved) {
                    localView.resultLayout.setResultMode(FinnResultLayoutMode.RESULT)
                }
                if (localEditor.isSaved) {
                    localView.showHorizontalProgress(false)
                    if (!localEditor.canAutoSave()) {
                        // After a manual-save editor saves, any problems open a dialog unless the
                        // proceed widget already shows them; with zero problems, a saved toast
                        // appears instead.
                        if (localEditor.problemCount > 0) {
                            if (!violationsDisplayedInLayout()) {
                                dialogController.showDialog(
                                    localView.context,
                                    ViolationDialogState(localView.adapter)
                                )
                            }
                        } else {
                            Toast.makeText(
                                localView.context, R.string.ad_editor_ad_saved,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }

            private fun violationsDisplayedInLayout(): Boolean {
                view?.run {
                    // Violations count as shown only when the proceed validation widget exists and
                    // is visible.
                    return findViewById<View>(R.id.proceedwidget_validate)?.visibility ==
                            View.VISIBLE
                }

                return false
            }

            override fun updateFailure(httpCode: Int?) {
                view?.run {
                    adapter.refreshProceedButtons()
                    // 412 and 426 go to handleError, where 412 becomes an etag failure and 426
                    // shows the server error screen. Any other code, including null, only shows a
                    // short toast.
                    if (httpCode == HttpURLConnection.HTTP_PRECON_FAILED ||
                        httpCode == 426
                    ) {
                        handleError(FinnResultLayoutMode.SERVER_ERROR, httpCode)
                    } else {
                        Toast.makeText(
                            context, R.string.ad_editor_save_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    private fun handleError(errorMode: FinnResultLayoutMode, errorCode: Int?) {
        view?.run {
            showHorizontalProgress(false)
            // 412 is recorded in state so that a later takeView shows the failure instead of
            // reloading the editor.
            if (errorCode != HttpURLConnection.HTTP_PRECON_FAILED) {
                resultLayout.setResultMode(errorMode)
            } else {
                // The flag is set before onEtagFailure, so it holds even if the view is dropped
                // and taken again.
                state.etagFailure = true
                onEtagFailure()
            }
        }
    }

    fun performManualSave() {
        view?.run {
            adapter.onManualSaveInvoked()
            hideKeyboard()
        }
        editor?.let {
            it.manualsave()
            // The progress bar is shown only when an editor exists to save.
            view?.showHorizontalProgress(true)
        }
    }

    fun onWidgetHiddenStateChange() {
        view?.adapter?.updateVisibleWidgetsMap()
    }

    fun onWidgetSelfVisibilityChange(widgetId: String, visible: Boolean) {
        // The adapter reports whether the widget's visibility actually changed; without a view
        // this counts as no change.
        val hasVisibilityChanged =
            view?.adapter?.onWidgetSelfVisibilityChanged(widgetId, visible) ?: false
        if (hasVisibilityChanged) {
            view?.recyclerView?.run {
                // Posted so that decorations are invalidated after the current layout work, not in
                // the middle of it.
                post {
                    invalidateItemDecorations()
                }
            }
        }
    }

    fun onViolationClicked(id: String) {
        val safeView = view
        safeView?.onViolationClicked(id)
    }

    fun showBottomSheet(bottomSheet: BottomSheetDialog) {
        // The previous sheet is dismissed so that only one is tracked; dropView cancels whichever
        // one remains.
        bottomSheetDialog?.dismiss()
        bottomSheet.show()
        bottomSheetDialog = bottomSheet
    }

    @SuppressLint("CheckResult")
    fun postFeedback(path: String, feedbackId: String, ratingValue: String, comment: String?) {
        // The request's outcome is ignored through empty callbacks, so the confirmation snackbar
        // appears whether or not the post succeeds.
        feedbackService.postFeedback(path, feedbackId, ratingValue, comment).subscribe({}, {})
        view?.let { safeView ->
            FinnSnackbar.makeConfirmationSnackbar(
                safeView,
                no.fenrivex.feedback.R.string.feedback_received_confirmation,
                0
            ).show()
        }
        // The whole adapter is refreshed after feedback is posted.
        view?.adapter?.notifyDataSetChanged()
    }
}
