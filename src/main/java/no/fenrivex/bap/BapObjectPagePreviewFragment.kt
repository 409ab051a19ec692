/*
 * Shows a preview of a recommerce ad's object page for the adId navigation argument. The state
 * factory and declareState both read that id, so the scoped BapObjectPageState and ObjectPageArgs
 * describe the same ad. A BapContainerView is inflated into the preview layout and borrows the
 * preview's toolbar and progress bar through callbacks. Gallery positions returned from the
 * fullscreen gallery are written into the scoped state.
 */
package no.fenrivex.bap

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.bap.views.BapPreviewView
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.urlcommon.MutableFinnUrl

class BapObjectPagePreviewFragment : ScreenFragment<BapObjectPageState, BapPreviewView>() {

    private val fragmentArgs: BapObjectPagePreviewFragmentArgs by navArgs()

    override fun layoutId(): Int = R.layout.bap_preview_view

    /**
     * Reads the navigation argument, so it relies on the fragment's arguments being set before the
     * state is first requested. The ad type is always the BAP_SELL value.
     */
    override val stateFactory: () -> BapObjectPageState = {
        BapObjectPageState(
            fragmentArgs.adId,
            RecommerceAdType.BAP_SELL.value,
            true
        )
    }
    override val presenter: Presenter<BapPreviewView> = object : ScreenFragmentPresenter<BapPreviewView>() {}

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        initGalleryPositionListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The HideBottomBarController hides the bottom navbar
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun declareState() {
        super.declareState()
        // Provide the ObjectPageArgs of the previewed ad in this fragment's scope
        scope.declare(
            ObjectPageArgs(
                adId = fragmentArgs.adId,
                url = MutableFinnUrl(
                    AppEnvironment.apiServer + "ad/" + fragmentArgs.adId
                ),
                masterDetailType = MasterDetailType.NONE,
            )
        )
    }

    private fun initGalleryPositionListener() {
        // Restores the gallery position returned from the fullscreen gallery
        setFragmentResultListener("fullscreen_gallery") { _, bundle ->
            if (bundle.containsKey("gallery_position")) {
                // This runs only when the key is present, so a result without a position leaves
                // the current gallery position unchanged.
                scope
                    .get<BapObjectPageState>()
                    .galleryPosition = bundle.getInt("gallery_position")
            }
        }
    }

    override fun afterOnViewCreated(view: BapPreviewView) {
        val inflater = LayoutInflater.from(view.context)
        // Inflating with a parent attaches the container to object_page_container, which is why
        // the next line can find it by id.
        inflater.inflate(
            R.layout.bap_container_view,
            view.findViewById(R.id.object_page_container)
        )
        view.findViewById<BapContainerView>(R.id.bap_container_view).apply {
            // we need to pass the parent view's toolbar and progress bar element
            getToolbar = { view.getToolbar() }
            getProgressBar = { view.getProgressBar() }
            // Runs after both callbacks are assigned, so they are already in place when the
            // container starts.
            onCreate()
        }
    }

    companion object {
        fun createDeeplink(adId: Long): Uri {
            return Uri.parse("app://bap/preview?adId=$adId")
        }
    }
}
