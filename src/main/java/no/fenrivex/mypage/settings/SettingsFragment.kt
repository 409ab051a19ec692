/*
 * Shows the settings list in Compose and turns each tapped item into navigation, an external link
 * or a bottom sheet. The fragment collects the view model's settings list and passes it to
 * SettingsScreen, which reports taps back to handleClick. Bottom sheets are shown in the child
 * fragment manager, one at a time. Their action clicks are Rx subscriptions kept in disposables,
 * which are cleared when the view is destroyed. External links go through openItemInBrowser, which
 * resolves a WebUrl and hands it to Auth.
 */
package no.fenrivex.mypage.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.bottomsheet.SimpleSettingBottomSheet
import no.fenrivex.android.settings.bottomsheet.ThemeSettingBottomSheet
import no.fenrivex.android.settings.model.SettingId
import no.fenrivex.android.settings.model.setting.SimpleSetting
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.GooglePlay
import no.fenrivex.icon.IconItem
import no.fenrivex.mypage.MyPageItemView
import no.fenrivex.mypage.R
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.mypage.WebUrl
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

class SettingsFragment : Fragment() {

    private val auth: Auth by inject()
    private val viewModel: SettingsViewModel by viewModel()
    /**
     * Holds the subscriptions to bottom sheet action buttons; the container lasts as long as the
     * fragment, while its contents last only as long as the view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                // Collected as state so the screen recomposes whenever the view model publishes a
                // new list.
                val settings = viewModel.settings.collectAsState()
                SettingsScreen(
                    settings = settings.value,
                    goBack = {
                        requireContext().let {
                            it.getNavigator().goBack(it)
                        }
                    },
                    onClick = ::handleClick,
                )
            }
        }
    }

    /**
     * Dispatches on the item's id alone; PAYMENT, SECURITY and CUSTOMER_SERVICE use the item's
     * webUrl, while the other cases ignore it and either navigate or open a sheet.
     */
    private fun handleClick(settingsItem: SettingPageItem) {
        when (settingsItem.id) {
            SettingsPageItemId.NOTIFICATIONS -> {
                requireContext().let {
                    it.getNavigator().set(it, SettingsScreens.NotificationSettings)
                }
            }
            SettingsPageItemId.PAYMENT -> openItemInBrowser(settingsItem.webUrl)
            SettingsPageItemId.SECURITY -> openItemInBrowser(settingsItem.webUrl)
            SettingsPageItemId.ABOUT -> {
                requireContext().let {
                    it.getNavigator().set(it, SettingsScreens.About)
                }
            }
            SettingsPageItemId.PRIVACY -> {
                requireContext().let {
                    it.getNavigator().set(it, SettingsScreens.PrivacySettings)
                }
            }
            SettingsPageItemId.CUSTOMER_SERVICE -> openItemInBrowser(settingsItem.webUrl)
            SettingsPageItemId.DEBUG_MENU -> {
                requireContext().let {
                    it.getNavigator().set(it, SettingsScreens.Debug)
                }
            }
            SettingsPageItemId.APPEARANCE -> {
                // The sheet gets the current theme mode as its starting selection, and this same
                // ThemeSetting instance is read again when the save button is pressed.
                val themeSetting = ThemeSetting(
                    "theme-mode",
                    settingId = SettingId.THEME_MODE,
                    titleTextId = requireContext().getString(R.string.setting_theme_title),
                    buttonTextId = requireContext().getString(no.fenrivex.dna.R.string.save)
                ).apply {
                    mode = viewModel.getThemeMode()
                }
                openThemeSettingBottomSheet(themeSetting)
            }

            SettingsPageItemId.EXPERIMENTAL -> openSimpleSettingBottomSheet()
            SettingsPageItemId.FOLLOW -> {
                requireContext().let {
                    it.getNavigator().set(it, SettingsScreens.FollowSettings)
                }
            }
        }
    }

    /**
     * Dismisses any bottom sheet already in the child fragment manager before showing the theme
     * sheet, so a second tap does not stack a new sheet over an open one.
     */
    private fun openThemeSettingBottomSheet(themeSetting: ThemeSetting) {
        // Dismiss any active BottomSheets
        childFragmentManager.fragments
            .filterIsInstance<BottomSheetDialogFragment>()
            .forEach { it.dismiss() }

        // Show theme bottom sheet
        ThemeSettingBottomSheet.newInstance(themeSetting).run {
            show(this@SettingsFragment.childFragmentManager, THEME_BOTTOM_SHEET_TAG)
            actionButtonOnClick.subscribe {
                // Reads mode from the shared ThemeSetting at click time, so the view model
                // receives whatever the sheet left in it; a null mode saves nothing, but the sheet
                // is still dismissed.
                themeSetting.mode?.let { viewModel.handleDarkModeChanged(it) }
                dismiss()
            }.addTo(disposables)
        }
    }

    /**
     * Works like openThemeSettingBottomSheet, but shows the beta tester sheet, whose action links
     * to the Play testing page for this app's package.
     */
    private fun openSimpleSettingBottomSheet() {
        // Dismiss any active BottomSheets
        childFragmentManager.fragments
            .filterIsInstance<BottomSheetDialogFragment>()
            .forEach { it.dismiss() }

        // Show beta tester bottom sheet
        SimpleSettingBottomSheet.newInstance(
            SimpleSetting(
                title = requireContext().getString(R.string.setting_beta_tester_title),
                mainText = requireContext().getString(R.string.setting_beta_tester_body),
                actionText = requireContext().getString(R.string.setting_beta_tester_action_on),
                itemIconResId = no.fenrivex.android.settings.R.drawable.ic_beta,
                externalUrl = "https://play.google.com/apps/testing/${GooglePlay.getPackageName(requireContext())}"
            )
        ).run {
            show(this@SettingsFragment.childFragmentManager, EXPERIMENTAL_BOTTOM_SHEET_TAG)
            actionButtonOnClick.subscribe {
                // Only SimpleSetting emissions are acted on. The GDPR takeout is tracked only when
                // the setting's id is DOWNLOAD_GDPR, and any setting that carries an externalUrl
                // is then opened through the same path as the web items.
                if (it is SimpleSetting) {
                    // GDPR Settings
                    when (it.settingId) {
                        SettingId.DOWNLOAD_GDPR -> {
                            UserTracking.trackDownloadGDPRTakeout(this@SettingsFragment.requireContext())
                        }
                        else -> {}
                    }

                    val externalUrl = it.externalUrl
                    if (externalUrl != null) {
                        openItemInBrowser(WebUrl.Link(externalUrl))
                    }
                }
            }.addTo(disposables)
        }
    }

    /**
     * Does nothing if the item has no WebUrl or if it resolves to null; otherwise Auth opens the
     * resolved link.
     */
    private fun openItemInBrowser(webUrl: WebUrl?) {
        webUrl?.resolve(requireContext())?.let {
            auth.openExternalLink(requireContext(), it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the sheet subscriptions but leaves the CompositeDisposable usable, so a
        // recreated view can add new ones; dispose would reject later additions.
        disposables.clear()
    }
}

/**
 * Tags for the child fragment manager that identify which bottom sheet is shown.
 */
const val THEME_BOTTOM_SHEET_TAG = "THEME_BOTTOM_SHEET_TAG"
const val EXPERIMENTAL_BOTTOM_SHEET_TAG = "EXPERIMENTAL_BOTTOM_SHEET_TAG"

@Composable
fun SettingsScreen(
    settings: ImmutableList<SettingPageItem>,
    goBack: () -> Unit,
    onClick: (SettingPageItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The toolbar's back icon calls goBack, which the fragment wires to the navigator.
        ComposeToolbar(title = stringResource(R.string.mypage_settings), elevation = 0.dp, leadingIcon = IconItem.GoBack {
            goBack()
        })
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(top = FinnTheme.dimensions.paddingMedium)
        ) {
            // Items are keyed by id, so each id may appear only once in the list; Compose rejects
            // duplicate keys.
            items(settings, key = { it.id }) { item ->
                MyPageItemView(item = item, onClick = {
                    onClick(item)
                })
            }
        }
    }
}
