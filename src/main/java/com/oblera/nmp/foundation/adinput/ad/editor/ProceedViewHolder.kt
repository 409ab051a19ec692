/*
 * A RecyclerView view holder for the ad editor's bottom row. It draws a Compose primary button
 * from a state-backed config and shows a preview button for recommerce ad types. Each refresh
 * builds an EditorState from the presenter's current editor and picks one button config, checked
 * in the order syncing, saved, valid and then disabled. Proceeding sends a tracking event and then
 * hands the editor's ad id, revision, type and redirect data to the navigator. attachAdapter must
 * run before refresh(true), because the validation update reads the adapter.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.ValidationView
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.model.RedirectIdentifier
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class ProceedViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

    private var validationView: ValidationView? = null

    /**
     * The root scope is taken when the holder is built, but the navigator instance is only
     * resolved on first use. pulseTrackerHelper below works the same way.
     */
    private val adInputNavigator: AdInputNavigator by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<AdInputNavigator>() }
    }

    /**
     * Resolved at once: from the Koin scope of the view's context when one exists, otherwise from
     * the root scope.
     */
    private val presenter: AdInputEditorPresenter =
        itemView.context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.let { scope ->
        lazy { scope.get<PulseTrackerHelper>() }
    }

    /**
     * refreshValidationView reads this field, so calling refresh(true) before attachAdapter throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editorAdapter: AdInputEditorAdapter

    private val previewButton: Button = itemView.findViewById(R.id.proceedwidget_preview)
    private val proceedButtonComposeView: SingleItemRecyclerComposeView =
        itemView.findViewById(R.id.proceedwidget_proceed_compose_view)

    /**
     * Backed by Compose state, so each assignment in updateProceedButtonComposeView recomposes the
     * button. While it is null, only the spacer is drawn.
     */
    private var proceedButtonState: ProceedButtonConfig? by mutableStateOf(null)

    /**
     * The syncing and disabled configs are built once per holder and have no-op click handlers, so
     * taps do nothing in those states.
     */
    private val proceedButtonIsSyncingConfig =
        ProceedButtonConfig(itemView.resources.getString(R.string.ad_editor_saving_ad), {}, loading = true)

    private val proceedButtonDisabledConfig =
        ProceedButtonConfig(itemView.resources.getString(no.fenrivex.dna.R.string.proceed), {}, enabled = false)

    init {
        proceedButtonComposeView.setContent {
            NMPTheme {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Spacer(modifier = Modifier.height(1.dp))
                    // No button appears until the first refreshButtons call with a non-null
                    // editor.
                    proceedButtonState?.let {
                        WarpButton(
                            text = it.text,
                            onClick = it.onClick,
                            enabled = it.enabled,
                            style = WarpButtonStyle.Primary,
                            loading = it.loading,
                            modifier = Modifier.fillMaxWidth().padding(top = WarpDimensions.space1),
                        )
                    }
                }
            }
        }

        // The ad type is read once, at construction. The preview button is only ever made visible
        // here; otherwise its layout visibility is left unchanged.
        val adType = presenter.editor?.editorParams?.adType
        if (adType.isRecommerceAdType()) {
            previewButton.visibility = View.VISIBLE
            previewButton.setOnClickListener {
                // The editor is read at click time, so the preview opens whichever ad the
                // presenter currently holds.
                presenter.editor?.let { editor ->
                    itemView.context.getNavigator().set(itemView.context, GlobalScreens.ObjectPagePreview(editor.adId))
                }
            }
        }
    }

    fun onProceed() {
        trackClickedNext()

        // The click is tracked even when there is no editor, but no navigation happens then. A
        // missing redirect gives editMode false, a null redirectId and an empty redirectPath.
        presenter.editor?.let { editor ->
            adInputNavigator.onEditorCompleted(
                context = itemView.context,
                adId = editor.adId,
                adRevision = editor.result.adRevision,
                adType = editor.editorParams.adType,
                editMode = editor.result.redirect?.parameters?.editMode ?: false,
                redirectId = editor.result.redirect?.identifier,
                redirectPath = editor.result.redirect?.path.orEmpty(),
            )
        }
    }

    private fun updateProceedButtonComposeView(editor: AdInputEditor) {
        val editorState = state(editor)

        // Order decides ties. For example, a saved editor with a queued sync shows the
        // saving/loading config, not the next-step config.
        proceedButtonState = when {
            editorState.isSyncing -> proceedButtonIsSyncingConfig
            editorState.isSaved -> proceedButtonNextStepConfig(editor)
            editorState.isValid -> proceedButtonIsValidConfig(editor)
            else -> proceedButtonDisabledConfig
        }
    }

    private fun proceedButtonIsValidConfig(editor: AdInputEditor) =
        if (!editor.canAutoSave() && !editor.isSaved) {
            ProceedButtonConfig(itemView.resources.getString(R.string.ad_editor_save), { presenter.performManualSave() })
        } else {
            proceedButtonNextStepConfig(editor)
        }

    private fun proceedButtonNextStepConfig(editor: AdInputEditor) =
        when (editor.result.redirect?.identifier) {
            RedirectIdentifier.SMIDIG -> ProceedButtonConfig(itemView.resources.getString(no.fenrivex.dna.R.string.proceed), { onProceed() })
            RedirectIdentifier.SHIPPING -> ProceedButtonConfig(itemView.resources.getString(R.string.ad_editor_shipping_and_handling), { onProceed() })
            else -> ProceedButtonConfig(itemView.resources.getString(no.fenrivex.dna.R.string.proceed), { onProceed() })
        }

    fun attachAdapter(adapter: AdInputEditorAdapter) {
        editorAdapter = adapter
    }

    /**
     * Buttons are updated on every call; the validation view only when validate is true.
     */
    fun refresh(validate: Boolean) {
        refreshButtons()

        if (validate) {
            refreshValidationView()
        }
    }

    private fun refreshValidationView() {
        presenter.editor?.let { initValidationView(it) }
        // update runs only once a validation view has been found, on this call or an earlier one.
        validationView?.update(presenter, editorAdapter)
    }

    private fun refreshButtons() {
        presenter.editor?.let { updateProceedButtonComposeView(it) }
    }

    private fun initValidationView(editor: AdInputEditor) {
        // The view is looked up at most until it is found, and once found it stays visible. It is
        // skipped while the first sync is still running or when the editor cannot auto save. A
        // null lookup result leaves the field null, so the lookup is retried on a later refresh.
        if (validationView == null && !(!editor.hasSynced() && editor.isSyncing) && editor.canAutoSave()) {
            validationView = itemView.findViewById<ValidationView>(R.id.proceedwidget_validate)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    private fun trackClickedNext() {
        // Ad id and type come from presenter.state rather than from presenter.editor, so the event
        // is sent even when there is no editor.
        pulseTrackerHelper.track(
            AdInputTracking.trackClickNextInForm(
                adId = presenter.state.editorParams.adId,
                type = presenter.state.editorParams.adType,
            ),
        )
    }

    private fun state(editor: AdInputEditor) =
        EditorState(editor.isSyncQueued || editor.isSyncing, editor.problemCount <= 0 && editor.isSaved, editor.problemCount <= 0)

    /**
     * Defaults describe an enabled button that is not loading.
     */
    data class ProceedButtonConfig(
        val text: String,
        val onClick: () -> Unit,
        val loading: Boolean = false,
        val enabled: Boolean = true
    )

    data class EditorState(val isSyncing: Boolean, val isSaved: Boolean, val isValid: Boolean)
}
