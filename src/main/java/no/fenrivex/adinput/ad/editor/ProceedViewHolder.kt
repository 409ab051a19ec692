/*
 * Binds the editor's footer buttons to the state of the AdInputEditor held by the presenter, and
 * sends taps on them to screens through the context's navigator. The owning adapter calls
 * attachAdapter first and then refresh. Each refresh rebuilds an EditorState snapshot and sets
 * button visibility, text and clickability from it; with validate set, it also reveals the
 * validation view once and updates it. A tap on proceed picks a destination from the editor
 * result's redirect identifier and falls back to the publish choices screen when no handler
 * navigates.
 */
package no.fenrivex.adinput.ad.editor

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.validation.ValidationView
import no.fenrivex.adinput.ad.model.RedirectIdentifier
import no.fenrivex.adinput.ad.service.AdInputEditor
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/** Holds the save, proceed and preview buttons of the ad editor. */
class ProceedViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter =
        itemView.context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    /**
     * Must be set through attachAdapter before refresh(true) is called, because
     * refreshValidationView passes it on and reading an unset lateinit throws.
     */
    private lateinit var editorAdapter: AdInputEditorAdapter

    private val saveButton: Button = itemView.findViewById(R.id.proceedwidget_save)
    private val proceedButton: Button = itemView.findViewById(R.id.proceedwidget_proceed)
    private val previewButton: Button = itemView.findViewById(R.id.proceedwidget_preview)
    /**
     * Stays null until initValidationView finds the editor in a state where the view may be shown;
     * it is never cleared, so the lookup is retried only until it succeeds.
     */
    private var validationView: ValidationView? = null

    fun attachAdapter(adapter: AdInputEditorAdapter) {
        editorAdapter = adapter
    }

    /**
     * Buttons are recomputed on every call and the validation view only when validate is true;
     * with no editor on the presenter the buttons are left unchanged.
     */
    fun refresh(validate: Boolean) {
        refreshButtons()
        if (validate) {
            refreshValidationView()
        }
    }

    private fun refreshValidationView() {
        presenter.editor?.let {
            initValidationView(it)
        }
        // Runs even when the editor is null, as long as an earlier call has already set
        // validationView.
        validationView?.update(presenter, editorAdapter)
    }

    private fun refreshButtons() {
        presenter.editor?.let {
            updateSaveButton(it)
            updateProceedButton(it)
        }
    }

    private fun updateSaveButton(editor: AdInputEditor) {
        // The manual save button appears only when the editor cannot autosave. For example,
        // syncing false, problemCount 0 and isSaved true give saved true, so the button shows the
        // saved label and is not clickable; while syncing it shows the saving label, and otherwise
        // it is a clickable save button.
        if (!editor.canAutoSave()) {
            val state = state(editor)
            saveButton.isClickable = !state.syncing && !state.saved
            saveButton.visibility = View.VISIBLE
            saveButton.text = itemView.resources.getString(
                when {
                    state.syncing -> R.string.ad_editor_saving_ad
                    state.saved -> R.string.ad_editor_ad_saved
                    else -> no.fenrivex.adinput.R.string.ad_editor_save
                }
            )
        } else {
            saveButton.visibility = View.GONE
        }
    }

    private fun updateProceedButton(editor: AdInputEditor) {
        val state = state(editor)
        val identifier = editor.result.redirect?.identifier
        // Enabled state is set whatever the visibility: no sync queued or running, and a problem
        // count of zero or less.
        proceedButton.isEnabled = !state.syncing && state.validates
        if (editor.isNotPublished) {
            proceedButton.visibility = View.VISIBLE
            proceedButton.text = itemView.resources.getString(
                if (state.syncing) R.string.ad_editor_saving_ad else no.fenrivex.dna.R.string.proceed
            )
        } else {
            // For published ads, proceed appears only to reach shipping, and only once the ad is
            // saved and the shipping flag check passes; otherwise it is hidden.
            if (identifier == RedirectIdentifier.SHIPPING && canHandleRecommerceShipping()) {
                proceedButton.visibility = if (state.saved) View.VISIBLE else View.GONE
                proceedButton.setText(R.string.ad_editor_shipping_and_handling)
            } else {
                proceedButton.visibility = View.GONE
            }
        }
    }

    private fun initValidationView(editor: AdInputEditor) {
        if (validationView == null) {
            // An ad that has never synced but is syncing now counts as temporary and keeps the
            // view hidden; the view also stays hidden when autosave is off.
            val isTemporaryAd = !editor.hasSynced() && editor.isSyncing
            if (!isTemporaryAd && editor.canAutoSave()) {
                validationView = itemView.findViewById(R.id.proceedwidget_validate)
                validationView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Syncing covers both queued and running syncs; saved also requires no problems, so an ad with
     * problems never counts as saved here.
     */
    private fun state(editor: AdInputEditor): EditorState {
        return EditorState(
            editor.isSyncQueued || editor.isSyncing,
            editor.problemCount <= 0 && editor.isSaved,
            editor.problemCount <= 0
        )
    }

    init {
        saveButton.setOnClickListener {
            presenter.performManualSave()
        }

        proceedButton.setOnClickListener {
            presenter.editor?.let { editor ->
                val adId = editor.adId
                val adType = editor.editorParams.adType
                // A missing product context URL becomes an empty string; debug builds throw on
                // that instead of navigating.
                val productContextUrl = editor.result.productContextUrl.orEmpty().also { productContext ->
                    if (productContext.isEmpty() && AppEnvironment.isDebug()) {
                        throw IllegalAccessException("Publish button was enabled without a valid products url!")
                    }
                }

                // Each handler returns true only when it navigated; any other identifier, a null
                // redirect or a failed flag check yields false.
                val proceedHandled = when (editor.result.redirect?.identifier) {
                    RedirectIdentifier.SHIPPING -> handleRecommerceShipping(
                        adId,
                        adType,
                        productContextUrl,
                        editor.result.redirect?.let { redirect -> redirect.parameters?.editMode ?: false } ?: false
                    )
                    RedirectIdentifier.SMIDIG -> handleMotorSmidig(
                        adId,
                        adType,
                        productContextUrl,
                        editor.result.redirect?.url.orEmpty()
                    )
                    else -> false
                }

                if (!proceedHandled) {
                    itemView.context.getNavigator().set(itemView.context, AdInputScreens.PublishChoices(adId, adType, productContextUrl))
                }
            }
        }

        // Decided once, from the editor present at construction; later refreshes never change the
        // preview button's visibility.
        if (presenter.editor?.editorParams?.adType.isRecommerceAdType()) {
            previewButton.visibility = View.VISIBLE
            previewButton.setOnClickListener {
                presenter.editor?.let { editor ->
                    val adId = editor.adId
                    itemView.context.getNavigator().set(itemView.context, GlobalScreens.ObjectPagePreview(adId))
                }
            }
        }
    }

    private fun canHandleRecommerceShipping(): Boolean {
        // True when the DISABLE_SHIPPING_PAGE flag reports notSupported; it also gates the proceed
        // button's visibility for published ads.
        return Feature.DISABLE_SHIPPING_PAGE.notSupported
    }

    private fun handleRecommerceShipping(adId: Long, adType: AdInType, productContextUrl: String, editMode: Boolean): Boolean {
        // Handle redirect to shipping view for RECOMMERCE items
        return if (canHandleRecommerceShipping()) {
            itemView.context.getNavigator().set(
                itemView.context,
                AdInputScreens.Shipping(adId, adType, productContextUrl, editMode)
            )
            true
        } else {
            false
        }
    }

    /**
     * Same pattern as canHandleRecommerceShipping, using the TJM_PAGE2_DISABLED flag.
     */
    private fun canHandleMotorSmidig(): Boolean {
        return Feature.TJM_PAGE2_DISABLED.notSupported
    }

    private fun handleMotorSmidig(adId: Long, adType: AdInType, productContextUrl: String, page2Url: String): Boolean {
        // Handle redirect to motor smidig page
        return if (canHandleMotorSmidig()) {
            itemView.context.getNavigator().set(
                itemView.context,
                AdInputScreens.Smidig(adId, adType, productContextUrl, page2Url)
            )
            true
        } else {
            false
        }
    }
}

/**
 * Snapshot built by state() from one editor and never kept between refreshes.
 */
private data class EditorState(
    val syncing: Boolean,
    val saved: Boolean,
    val validates: Boolean
)
