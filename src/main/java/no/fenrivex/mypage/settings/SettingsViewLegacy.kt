/*
 * Renders the settings screen with Compose inside a classic Android view and routes taps on
 * setting items to navigation, external links, a support dialog or bottom sheets. Content collects
 * the view model's settings state and passes each click to handleClick, which switches on the item
 * id. The view model and the auth helper are resolved lazily from Koin, so neither is fetched
 * before first composition or first use. Subscriptions to bottom sheet buttons all go into one
 * CompositeDisposable, which onDestroy clears.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.bottomsheet.SimpleSettingBottomSheet
import no.fenrivex.android.settings.bottomsheet.ThemeSettingBottomSheet
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.mypage.SupportButtonsClickHandler
import no.fenrivex.mypage.navigation.SettingsScreens
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import theme.FinnTheme

class SettingsViewLegacy @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr), ViewLifecycle {

    /**
     * Holds every bottom sheet button subscription made by this view; cleared in onDestroy so
     * later sheet clicks no longer call back into it.
     */
    private val disposables = CompositeDisposable()

    // Resolves the screen view model from the Koin scope of the hosting context,
    // supplying a SavedStateHandle when the view model needs one.
    private val viewModel: SettingsViewModel by lazy {
        // The two !! assertions make a context without a Koin scope fail with a
        // NullPointerException on first access of viewModel.
        val koinScope = context!!.getKoinScope()!!
        // Stays null, so no parameters are passed, when the view model needs no SavedStateHandle.
        var parameters: (() -> ParametersHolder)? = null
        if (ViewUtil.needSavedStateHandle(SettingsViewModel::class.java)) {
            // The IsLegendary flag picks the source of the handle: an unqualified SavedStateHandle
            // from the scope, or one qualified by the view model's canonical name.
            val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                koinScope.get()
            } else {
                // canonicalName is null for local and anonymous classes, which would leave no
                // qualifier to look up.
                val canonicalName = SettingsViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                koinScope.get(named(canonicalName))
            }
            parameters = parameters?.let { ViewUtil.addSavedStateHandle(it, savedStateHandle) }
                ?: { parametersOf(savedStateHandle) }
        }
        ViewUtil.resolveScreenViewModel(
            SettingsViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }

    /**
     * Read from the global Koin context when the view is constructed, so Koin must already be
     * started before this view is created.
     */
    private val rootScope = GlobalContext.get().scopeRegistry.rootScope

    private val finnAuth: FinnAuth by lazy {
        rootScope.get()
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // settings is read as state, so the screen recomposes each time the view model emits a
            // new settings list.
            val settings by viewModel.settings.collectAsState()
            SettingsScreen(
                settings = settings,
                goBack = {
                    context.getNavigator().goBack(context)
                },
                onClick = {
                    handleClick(it)
                },
            )
        }
    }

    /**
     * Each SettingsPageItemId maps to exactly one action; ids without a branch do nothing.
     */
    internal fun handleClick(item: SettingPageItem) {
        when (item.id) {
            SettingsPageItemId.NOTIFICATIONS -> {
                context.getNavigator().set(context, SettingsScreens.NotificationSettings)
            }

            SettingsPageItemId.PAYMENT -> {
                // The item's webUrl is resolved against the context; a null webUrl falls through
                // openItemInBrowser without opening anything.
                openItemInBrowser(item.webUrl?.resolve(context))
            }

            SettingsPageItemId.SECURITY -> {
                openItemInBrowser(item.webUrl?.resolve(context))
            }

            SettingsPageItemId.ABOUT -> {
                context.getNavigator().set(context, SettingsScreens.About)
            }

            SettingsPageItemId.PRIVACY -> {
                context.getNavigator().set(context, SettingsScreens.PrivacySettings)
            }

            SettingsPageItemId.CUSTOMER_SERVICE -> {
                SupportButtonsClickHandler(context, finnAuth).openSupportDialog()
            }

            SettingsPageItemId.DEBUG_MENU -> {
                context.getNavigator().set(context, SettingsScreens.Debug)
            }

            SettingsPageItemId.APPEARANCE -> {
                // A new ThemeSetting is built on every tap and seeded with the view model's
                // current theme mode, so the sheet starts on that choice.
                val themeSetting = ThemeSetting(
                    key = "theme-mode",
                    settingId = SettingId.THEME_MODE,
                    titleTextId = context.getString(R.string.setting_theme_title),
                    buttonTextId = context.getString(no.fenrivex.dna.R.string.save),
                ).apply {
                    mode = viewModel.getThemeMode()
                }

                openThemeSettingBottomSheet(themeSetting)
            }

            SettingsPageItemId.EXPERIMENTAL -> {
                openSimpleSettingBottomSheet()
            }

            SettingsPageItemId.FOLLOW -> {
                context.getNavigator().set(context, SettingsScreens.FollowSettings)
            }
        }
    }

    private fun openThemeSettingBottomSheet(
        themeSetting: ThemeSetting,
    ) {
        // Every bottom sheet already attached to the activity's fragment manager is dismissed
        // first, so only this sheet stays open.
        val fragmentManager = fragmentManager
        val fragments = fragmentManager.fragments
        fragments.filterIsInstance<BottomSheetDialogFragment>().forEach { it.dismiss() }
        val themeSettingBottomSheet = ThemeSettingBottomSheet.newInstance(
            themeSetting = themeSetting,
        )
        themeSettingBottomSheet.show(fragmentManager, "THEME_BOTTOM_SHEET_TAG")

        // The handler reads themeSetting.mode at click time rather than when the sheet opened; a
        // null mode skips the update, but the sheet is still dismissed.
        themeSettingBottomSheet.actionButtonOnClick
            .subscribe {
                themeSetting.mode?.let { viewModel.handleDarkModeChanged(it) }
                themeSettingBottomSheet.dismiss()
            }.addTo(disposables)
    }

    private fun openSimpleSettingBottomSheet() {
        val fragmentManager = fragmentManager
        val fragments = fragmentManager.fragments
        fragments.filterIsInstance<BottomSheetDialogFragment>().forEach { it.dismiss() }

        // The sheet offers beta testing, and its action opens externalUrl in the browser through
        // the subscription below.
        val simpleSetting = SimpleSetting(
            title = context.getString(R.string.setting_beta_tester_title),
            mainText = context.getString(R.string.setting_beta_tester_body),
            actionText = context.getString(R.string.setting_beta_tester_action_on),
            itemIconResId = no.fenrivex.android.settings.R.drawable.ic_beta,
            externalUrl = context.getString(no.fenrivex.dna.R.string.brand_google_play_beta),
        )

        val simpleSettingBottomSheet = SimpleSettingBottomSheet.newInstance(simpleSetting)
        simpleSettingBottomSheet.show(fragmentManager, "EXPERIMENTAL_BOTTOM_SHEET_TAG")

        simpleSettingBottomSheet.actionButtonOnClick
            .subscribe {
                // Emissions that are not SimpleSetting instances are ignored.
                if (it is SimpleSetting) {
                    // GDPR takeout downloads are tracked before the link is opened
                    if (it.settingId == SettingId.DOWNLOAD_GDPR) {
                        UserTracking.trackDownloadGDPRTakeout(context)
                    }
                    openItemInBrowser(it.externalUrl)
                }
            }.addTo(disposables)
    }

    /**
     * Recomputed on each access: the hosting activity is found from the context through
     * PresenterContext, and its supportFragmentManager is returned.
     */
    private val fragmentManager
        get() = context
            .let { PresenterContext.getActivity(it) }
            .supportFragmentManager

    /**
     * A null URL is a no-op; any other value is opened through FinnAuth.openExternalLink with this
     * view's context.
     */
    private fun openItemInBrowser(webUrl: String?) {
        webUrl?.let {
            finnAuth.openExternalLink(context, webUrl)
        }
    }

    override fun onDestroy() {
        // The interface's default onDestroy runs first; clear then disposes all subscriptions but
        // leaves the container usable, so later sheets can still add to it.
        super<ViewLifecycle>.onDestroy()
        disposables.clear()
    }
}
