/*
 * Hosts an ad's object page. While the view is at least STARTED, it collects an Either-valued
 * state flow from its view model. A success either adds a BapObjectPageFragment to the result
 * frame or, for an unsupported ad type, shows an empty state that offers the web version. A
 * failure shows a network error with a retry button. readFromDeepLink turns navigation arguments
 * into ObjectPageArgs, createDeeplink builds the matching URI, and a result listener registered in
 * onCreate writes gallery positions back onto the child page's state.
 */
package no.fenrivex.objectpage.container

import android.os.Bundle
import android.view.View
import android.net.Uri
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showError
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.bap.BapObjectPageFragment
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.model.ObjectPageContainer
import no.fenrivex.json.JsonUtils
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.verticals.R
import arrow.core.Either
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ObjectPageContainerFragment : ScopeFragment(R.layout.objectpage_container_view), ObjectPageContainer {

    private val containerArgs: ObjectPageContainerFragmentArgs by navArgs()
    private val objectPageContainerViewModel: ObjectPageContainerViewModel by viewModel()

    /**
     * Looked up through requireView on every access, so reading it before onViewCreated or after
     * onDestroyView throws IllegalStateException; the same holds for progressBar.
     */
    override val toolbar: FinnToolbar
        get() = requireView().findViewById(no.fenrivex.reportad.R.id.toolbar)

    override val progressBar: FrameLayout
        get() = requireView().findViewById(R.id.objectpage_container_progress_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle restarts the collection each time the view reaches STARTED and cancels
        // it when the view stops, so emissions are handled only while visible; each one is routed
        // by its Either side.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                objectPageContainerViewModel.state.collect { state ->
                    when (state) {
                        is Either.Right -> handleSuccess(state.value)
                        is Either.Left -> handleError(state.value)
                    }
                }
            }
        }
    }

    private fun handleSuccess(
        state: ObjectPageState,
    ) {
        // Only these two ObjectPageState subtypes are handled; any other success state falls
        // through with no UI change.
        when (state) {
            is BapObjectPageState -> addBapObjectPageFragment(state)
            is UnsupportedAdTypeState -> showUnsupportedAdError(state)
        }
    }

    private fun showUnsupportedAdError(state: UnsupportedAdTypeState) {
        val message = "Unsupported ad requested in the NMP app: ${state.adId}"
        // Reports the unsupported ad id as a non-fatal exception before the fallback UI is shown.
        AssertUtils.sendException(IllegalStateException(message))

        // Make sure we remove loading spinner & toolbar
        progressBar.visibility = View.GONE
        toolbar.visibility = View.GONE

        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.object_page_empty_state_layout)
        val image = this.requireContext().getDrawableCompat(no.fenrivex.styles.R.drawable.ic_empty_state_search)
        val text = requireContext().getString(R.string.ad_not_supported_offer_web_fallback)
        val buttonText = resources.getString(R.string.let_me_see_web_version_instead)

        // The third config argument is null, and the button opens state.webUrl through the view
        // model, resolving the context with requireContext when clicked.
        emptyStateLayout.showError(
            EmptyStateConfig(
                image,
                text,
                null,
                ButtonConfig(
                    buttonText,
                    { objectPageContainerViewModel.openExternalLink(requireContext(), state.webUrl) },
                ),
            ),
        )
    }

    private fun handleError(throwable: Throwable) {
        // The retry lambda below undoes these visibility changes and hides the empty state before
        // calling retry, so the next emission reaches the collector with the spinner showing
        // again.
        toolbar.visibility = View.GONE
        progressBar.visibility = View.GONE
        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.object_page_empty_state_layout)
        emptyStateLayout.showNetworkError(
            NetworkError(throwable),
            {
                toolbar.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                emptyStateLayout.visibility = View.GONE
                objectPageContainerViewModel.retry()
            },
            emptyStateLayout,
        )
    }

    private fun addBapObjectPageFragment(state: BapObjectPageState) {
        // Adds the page only while the result frame is empty, so repeated success emissions, or a
        // child restored by the child fragment manager after recreation, never stack a second
        // page; a later state is not pushed into an existing page.
        if (childFragmentManager.findFragmentById(R.id.result_frame) == null) {
            childFragmentManager.beginTransaction().apply {
                val fragment = BapObjectPageFragment()
                // The page arguments are rebuilt from the navigation arguments under the key
                // OBJECTPAGE_ARGS, while the state is set as a property on the instance rather
                // than placed in the bundle.
                val args = bundleOf("OBJECTPAGE_ARGS" to readFromDeepLink(containerArgs))
                fragment.arguments = args
                fragment.state = state
                add(R.id.result_frame, fragment)
            }.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so it follows the fragment lifecycle rather than the view's and
        // is in place before the gallery returns.
        initGalleryPositionListener()
    }

    /**
     * Listens for results from the fullscreen gallery and stores the last viewed
     * image position on the state of the currently shown object page.
     */
    private fun initGalleryPositionListener() {
        setFragmentResultListener("fullscreen_gallery") { _, bundle ->
            val position = bundle.getInt("gallery_position")
            // If the frame's fragment is not a ScreenFragment, or its state is not an
            // ObjectPageState, the safe casts yield null and the position is dropped; a result
            // without gallery_position gives 0, since getInt defaults to 0.
            val state = (childFragmentManager.findFragmentById(R.id.result_frame) as? ScreenFragment<*, *>)?.state as? ObjectPageState
            state?.galleryPosition = position
        }
    }

    companion object {
        /**
         * Missing or empty tracking params give an empty map, and otherwise the string is parsed
         * as a JSON string-to-string map, with parse errors not caught here; the API URL is
         * apiServer plus "ad/" plus the id, e.g. id 42 gives apiServer + "ad/42".
         */
        fun readFromDeepLink(args: ObjectPageContainerFragmentArgs): ObjectPageArgs {
            val adId = args.adId
            val showBottomBar = args.showBottomBar
            val trackingParamsJson = args.trackingParams
            val trackingParams: Map<String, String> = if (trackingParamsJson.isNullOrEmpty()) {
                mapOf()
            } else {
                // Reverses the Uri.encode applied in createDeeplink before Jackson parses the
                // JSON.
                val cleanedTrackingParamsJson = Uri.decode(args.trackingParams)
                val trackingParamsType = object : TypeReference<HashMap<String, String>>() {}
                JsonUtils.getObjectMapper().readValue(cleanedTrackingParamsJson, trackingParamsType)
            }
            return ObjectPageArgs(
                adId.toLong(),
                MutableFinnUrl(AppEnvironment.apiServer + "ad/" + adId),
                trackingParams,
                showBottomBar,
            )
        }

        /**
         * Counterpart of readFromDeepLink; it is declared as throwing because writeValueAsString
         * can fail.
         */
        @Throws(JsonProcessingException::class)
        fun createDeeplink(
            adId: Long,
            showBottomBar: Boolean = true,
            trackingParams: Map<String, String>? = null,
        ): Uri {
            // A null or empty map omits the trackingParams parameter entirely, which
            // readFromDeepLink reads back as an empty map.
            val trackingParamsJson = if (trackingParams.isNullOrEmpty()) {
                null
            } else {
                Uri.encode(JsonUtils.getObjectMapper().writeValueAsString(trackingParams))
            }
            return Uri.Builder().apply {
                encodedPath("app://bap")
                appendQueryParameter("adId", adId.toString())
                appendQueryParameter("showBottomBar", showBottomBar.toString())
                if (trackingParamsJson != null) {
                    appendQueryParameter("trackingParams", trackingParamsJson)
                }
            }.build()
        }
    }
}
