/*
 * Hosts the Compose privacy settings screen in a Fragment and acts on the events its view model
 * reports. The fragment hands itself to the view model when its view is created and notifies it
 * before the view is torn down; in between, handleEvent navigates, shows a snackbar or passes a
 * consent request back to the view model.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.mypage.R
import no.fenrivex.mypage.navigation.SettingsScreens
import org.koin.androidx.viewmodel.ext.android.viewModel

class PrivacySettingsFragment : Fragment(), PrivacySettingsEvent {

    private val viewModel: PrivacySettingsViewModelImpl by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes the fragment as the event receiver before any content is composed.
        viewModel.onViewCreate(this)
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    PrivacySettingsScreen(privacyModel = viewModel)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while this.view is still set.
        viewModel.onViewDestroy()
        super.onDestroyView()
    }

    override fun handleEvent(context: Context, event: PrivacySettingsEvents) {
        when (event) {
            is PrivacySettingsEvents.DeleteUserAccountSuccess -> {
                context.getNavigator().set(context, SettingsScreens.MyPage)
            }

            is PrivacySettingsEvents.DeleteUserAccountError -> {
                (this.view as? ViewGroup)?.let {
                    FinnSnackbar.makeErrorSnackbar(
                        it,
                        R.string.setting_delete_account_failed,
                        0
                    ).show()
                }
            }

            is PrivacySettingsEvents.ShouldShowConsentBottomSheet -> {
                viewModel.onToggleSetting(context, event.setting)
            }
        }
    }

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://mypage/privacy")
    }
}
