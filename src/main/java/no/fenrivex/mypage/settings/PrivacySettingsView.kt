/*
 * Hosts the privacy settings screen as a LinearLayout driven by the ViewLifecycle callbacks. The
 * view model is resolved from the context's Koin scope while the view is constructed, so it exists
 * before onCreate runs. onCreate binds this view to the model, sets the toolbar title and installs
 * the Compose content. The model reports back through handleEvent, which navigates, shows an error
 * snackbar or toggles a setting, and onDestroy unbinds the model.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import com.google.android.material.snackbar.Snackbar
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.R
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.toolbar.FinnToolbar

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PrivacySettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), PrivacySettingsEvent, ViewLifecycle {

    internal val privacyModel: PrivacySettingsViewModelImpl = run {
        // This throws if the context has no Koin scope, so the view can only be built from a
        // context that carries one.
        val koinScope = getContext().getKoinScope()!!
        // A SavedStateHandle qualified by the view model's class name is passed on when the view model needs one
        val parameters: ParametersDefinition? = if (ViewUtil.needSavedStateHandle(PrivacySettingsViewModelImpl::class.java)) {
            val canonicalName = PrivacySettingsViewModelImpl::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
            val definition: ParametersDefinition = { parametersOf(handle) }
            definition
        } else {
            null
        }
        ViewUtil.resolveScreenViewModel(
            PrivacySettingsViewModelImpl::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    override fun onCreate() {
        // The model receives this view before the UI is set up. Both lookups below expect the
        // inflated layout to contain R.id.toolbar and R.id.settings_view, and they fail on a null
        // view otherwise.
        privacyModel.onViewCreate(this)
        findViewById<FinnToolbar>(R.id.toolbar).setTitle(R.string.mypage_smart_ad_settings)
        setupComposeView()
    }

    override fun onDestroy() {
        privacyModel.onViewDestroy()
    }

    private fun setupComposeView() {
        findViewById<ComposeView>(R.id.settings_view).setContent {
            NMPTheme {
                // this is the PrivacySettingsView, because the content lambdas here have no
                // receiver of their own.
                PrivacySettingsViewContent(this)
            }
        }
    }

    /**
     * Navigation and the toggle use the context passed in with the event rather than the view's
     * own context.
     */
    override fun handleEvent(context: Context, event: PrivacySettingsEvents) {
        when (event) {
            is PrivacySettingsEvents.DeleteUserAccountSuccess -> {
                context.getNavigator().set(context, SettingsScreens.MyPage)
            }
            is PrivacySettingsEvents.DeleteUserAccountError -> {
                FinnSnackbar.makeErrorSnackbar(
                    this,
                    R.string.setting_delete_account_failed,
                    Snackbar.LENGTH_LONG,
                ).show()
            }
            is PrivacySettingsEvents.ShouldShowConsentBottomSheet -> {
                // The consent sheet event is handed straight back to the model together with the
                // event's setting.
                privacyModel.onToggleSetting(context, event.setting)
            }
        }
    }
}

/**
 * The privacy settings list of [view], drawn by the same screen the fragment uses.
 */
@Composable
internal fun PrivacySettingsViewContent(view: PrivacySettingsView) {
    PrivacySettingsScreen(privacyModel = view.privacyModel)
}
