/*
 * Builds an AcceptOfferState from its arguments and declares it in its Koin fragment scope. It
 * then inflates the layout through a context that carries that scope, and binds the scope's
 * presenter to the view for the view's lifetime. The declare must run before the presenter is
 * first read, because the presenter is resolved lazily from the same scope and depends on that
 * state.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.KoinScopeContextWrapper
import no.fenrivex.transactiontorget.R
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope

/**
 * Hosts the accept-offer page opened from its deep link. The page's view finds the presenter in
 * this fragment's scope, which also holds the state built from the arguments.
 */
class AcceptOfferFragment : Fragment(), AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    /**
     * The presenter is lazy, so it is resolved in onViewCreated, after onCreateView has declared
     * the state.
     */
    private val presenter: AcceptOfferPresenter by lazy { scope.get() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireArguments throws if no arguments were given, and a missing transactionId fails at
        // requireNotNull.
        val arguments = requireArguments()
        scope.declare(
            AcceptOfferState(
                transactionId = requireNotNull(arguments.getString(TRANSACTION_ID)),
                isKYCFlow = arguments.getBoolean(IS_KYC_FLOW),
            )
        )
        // Inflating through the wrapper lets views in the layout resolve objects from this scope.
        return LayoutInflater.from(KoinScopeContextWrapper(scope, requireContext()))
            .inflate(R.layout.accept_offer_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout's root view is not an AcceptOfferView.
        presenter.takeView(view as AcceptOfferView)
    }

    override fun onDestroyView() {
        // The view is dropped before super, so pending calls are disposed while the view still
        // exists.
        presenter.dropView()
        super.onDestroyView()
    }

    companion object {
        private const val TRANSACTION_ID = "transactionId"
        private const val IS_KYC_FLOW = "isKYCFlow"

        fun createDeeplink(transactionId: String, isKYCFlow: Boolean = false): Uri {
            val builder = Uri.Builder()
            builder.encodedPath("app://tjt/accept_offer")
            builder.appendQueryParameter(TRANSACTION_ID, transactionId)
            builder.appendQueryParameter(IS_KYC_FLOW, isKYCFlow.toString())
            return builder.build()
        }
    }
}
