/*
 * Shows a preview of a sell ad's object page inside a screen fragment. The ad id from the
 * navigation arguments seeds two things: the page state, which is flagged as a preview, and the
 * declared ObjectPageArgs, whose URL is built from the API server. When the view is created, the
 * fragment hides the bottom bar, inflates a container into the preview layout, and wires up the
 * toolbar and progress bar before calling the container's onCreate. A fragment-result listener
 * registered in onCreate copies a gallery position back into the state when the fullscreen gallery
 * returns one.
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
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.bap.views.BapPreviewView
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.urlcommon.MutableFinnUrl

class RecommerceObjectPagePreviewFragment :
    ScreenFragment<RecommerceObjectPageState, BapPreviewView>() {
    private val navArgs by navArgs<RecommerceObjectPagePreviewFragmentArgs>()

    /**
     * The ad type is always BAP_SELL and isPreview is always true, so only the ad id varies
     * between previews.
     */
    override val stateFactory = {
        RecommerceObjectPageState(
            adId = navArgs.adId,
            adType = RecommerceAdType.BAP_SELL.value,
            isPreview = true,
        )
    }

    /**
     * The anonymous subclass adds no behaviour to ScreenFragmentPresenter.
     */
    override val presenter: Presenter<BapPreviewView> =
        object : ScreenFragmentPresenter<BapPreviewView>() {}

    override fun layoutId() = R.layout.bap_preview_view

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // The listener is registered on the fragment rather than its view, so it survives view
        // recreation.
        initGalleryPositionListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The controller observes the view lifecycle, so a fresh one is attached for each new
        // view.
        this.viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun declareState() {
        super.declareState()
        scope.declare(
            ObjectPageArgs(
                adId = navArgs.adId,
                url = MutableFinnUrl("${AppEnvironment.apiServer}ad/${navArgs.adId}"),
                masterDetailType = MasterDetailType.NONE,
            ),
        )
    }

    private fun initGalleryPositionListener() {
        setFragmentResultListener("fullscreen_gallery") { _, bundle ->
            if (bundle.containsKey("gallery_position")) {
                scope.get<RecommerceObjectPageState>().galleryPosition =
                    bundle.getInt("gallery_position")
            }
        }
    }

    override fun afterOnViewCreated(view: BapPreviewView) {
        // Passing a root attaches the inflated container into object_page_container, which lets
        // the findViewById below locate it.
        LayoutInflater.from(view.context)
            .inflate(
                R.layout.bap_container_view,
                view.findViewById(R.id.object_page_container),
            )
        val bapContainerView = view.findViewById<BapContainerView>(R.id.bap_container_view)

        bapContainerView.run {
            // The lambdas read the toolbar and progress bar when called, and both are assigned
            // before onCreate runs.
            getToolbar = { view.getToolbar() }
            getProgressBar = { view.getProgressBar() }
            onCreate()
        }
    }

    companion object {
        /**
         * Creates a deep link to this fragment with type safe parameters.
         */
        fun createDeeplink(adId: Long): Uri {
            return Uri.parse("app://bap/preview?adId=$adId")
        }
    }
}
