package no.fenrivex.android.profile.verifieduser

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import no.fenrivex.android.profile.R
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

/**
 * Lets the user verify their identity in a web view. The outcome is handed back as a fragment
 * result under [RESULT_KEY]: whether the user verified, and the contact option they had chosen.
 */
class VerifyUserFragment : ScreenFragment<VerifyUserState, VerifyUserView>() {

    override val stateFactory: () -> VerifyUserState = {
        VerifyUserState(arguments?.getInt(CONTACT_INDEX_ARG) ?: 0)
    }

    override val presenter: VerifyUserPresenter by inject()

    override fun layoutId(): Int = R.layout.screen_verifyuserwebview

    override fun afterOnViewCreated(view: VerifyUserView) {
        presenter.onVerificationCompleted = { verified ->
            val contactIndex = state?.contactIndex ?: 0
            setFragmentResult(RESULT_KEY, bundleOf(VERIFIED_KEY to verified, CONTACT_INDEX_ARG to contactIndex))
            findNavController().popBackStack()
        }
    }

    companion object {
        const val RESULT_KEY = "verify_user_fragment_screen"
        const val VERIFIED_KEY = "is_verified"
        const val CONTACT_INDEX_ARG = "contactIndex"

        fun createDeeplink(contactIndex: Int): Uri =
            Uri.Builder()
                .encodedPath("app://profile/verify-user")
                .appendQueryParameter(CONTACT_INDEX_ARG, contactIndex.toString())
                .build()
    }
}
