/*
 * Defines the ad editor screen, which Jackson can rebuild from its AdInputEditorState. On declare
 * it puts that state and a dialog container into its scope. Its presenter is an
 * AdInputEditorPresenter taken from Koin and wrapped once, lazily. Back presses from the system or
 * the toolbar go through one check that asks before unsaved edits are thrown away. Two screens are
 * equal when they share ad id and ad type.
 */
package no.fenrivex.adinput.ad.editor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.component.KoinScopeComponent

class AdInputEditorScreen @JsonCreator constructor(
    @JsonProperty val state: AdInputEditorState
) : Screen<AdInputEditorView, AdInputEditorScreen, ViewPresenter<AdInputEditorView, AdInputEditorScreen>>() {

    /**
     * Starts from fresh state, so showInitialViolations is worked out from the params' ad id and
     * default values.
     */
    constructor(editorParams: AdInputEditorParams) : this(
        state = AdInputEditorState(editorParams)
    )

    override fun declare() {
        super.declare()
        // Declaring the state and dialog container here makes these instances available from this
        // screen's scope.
        scope.declare(state)
        scope.declare(DialogStateContainer(dialogState))
    }

    @LayoutRes
    override fun getViewResource(): Int {
        return R.layout.adinput_editor_view
    }

    private val editorPresenter by lazy {
        // When the screen is not a KoinScopeComponent, the presenter is resolved from the root
        // Koin scope instead.
        val koinScope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope
        FlowPresenterWrapper<AdInputEditorScreen, AdInputEditorView, ViewPresenter<AdInputEditorView, AdInputEditorScreen>>(
            this, koinScope.get<AdInputEditorPresenter>())
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<AdInputEditorView, AdInputEditorScreen> {
        return editorPresenter
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        return super.onCreateView(context, container).also { v ->
            v.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
                .setNavigationOnClickListener {
                    // The toolbar reuses the back check and navigates only when onBackPressed did
                    // not consume the event.
                    if (!onBackPressed()) {
                        getNavigator(context).goBack(context)
                    }
                }
        }
    }

    override fun onBackPressed(): Boolean {
        val editor = state.editor
        // A dialog is needed only when an editor exists, is unsaved and cannot autosave; with a
        // null editor this returns false and the caller navigates.
        if (editor != null && !editor.isSaved && !editor.canAutoSave()) {
            presenter.view?.context?.let {
                FinnAlertDialogBuilder(it).setMessage(R.string.ad_editor_dialog_discard_changes)
                    .setNegativeButton(R.string.ad_editor_back, null)
                    .setPositiveButton(R.string.ad_editor_discard) {_, _ ->
                        presenter.view?.context?.let { context ->
                            getNavigator(context).goBack(context)
                        }
                    }.create().show()
            }
            // The event is consumed even when no view context is available, in which case no
            // dialog appears.
            return true
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AdInputEditorScreen::class.java) return false

        other as AdInputEditorScreen

        // Other state, such as the current image page, is ignored, so two screens for the same ad
        // compare equal.
        return (state.editorParams.adId == other.state.editorParams.adId)
                && (state.editorParams.adType == other.state.editorParams.adType)
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal screens give equal hashes.
        var result = state.editorParams.adId.hashCode()
        result = 31 * result + state.editorParams.adType.hashCode()
        return result
    }

    override fun isBottombarVisible(): Boolean = false
}
