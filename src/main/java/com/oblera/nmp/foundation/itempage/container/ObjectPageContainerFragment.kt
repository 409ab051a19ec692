package com.oblera.nmp.foundation.itempage.container

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.fasterxml.jackson.core.type.TypeReference
import com.oblera.nmp.foundation.itempage.R
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageFragment
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageState
import com.oblera.nmp.job.itempage.JobItemPageFragment
import com.oblera.nmp.job.itempage.JobItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageFragment
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.realestate.itempage.RealestateItemPageState
import com.oblera.nmp.realestate.itempage.RealestateObjectPageFragment
import com.oblera.nmp.realestate.itempage.screens.RealEstateObjectPageFragmentNewOrigin
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainer
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import arrow.core.Either
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.MasterDetailsManager
import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.navigation.masterdetail.MasterDetailViewModel
import no.fenrivex.android.navigation.masterdetail.MasterDetailsFactory
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.screen.MasterDetailsScreenFragment
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bap.RecommerceObjectPageFragment
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.json.JsonUtils
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.ScopeFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also serves as the ObjectPageContainer, exposing its toolbar and progress bar to the pages it
 * hosts.
 */
class ObjectPageContainerFragment :
    ScopeFragment(R.layout.objectpage_container_view),
    ObjectPageContainer {

    /**
     * Resolved from the activity, so the master list state is shared with the activity rather than
     * owned by this fragment. It is lazy because requireActivity() throws before the fragment is
     * attached.
     */
    private val masterDetailViewModel: MasterDetailViewModel by lazy {
        requireActivity().viewModel<MasterDetailViewModel>().value
    }

    private val masterDetailFactory: MasterDetailsFactory by inject()
    private val masterDetailsManager: MasterDetailsManager by inject()

    private val containerArgs: ObjectPageContainerFragmentArgs by navArgs()
    private val objectPageContainerViewModel by viewModel<ObjectPageContainerViewModel>()

    /**
     * The navigation arg carries the enum ordinal that createDeeplink writes, so it is indexed
     * straight into entries; an ordinal outside the enum throws IndexOutOfBoundsException.
     */
    private val masterDetailsType: MasterDetailType
        get() = MasterDetailType.entries[containerArgs.masterDetailType]

    private fun addJobItemPageFragment(state: JobItemPageState) {
        // The fragment currently in result_frame is compared with the one registered under this
        // ad's tag. If they are the same object, a re-emitted state for the shown ad leaves the
        // page untouched.
        val resultFragment = childFragmentManager.findFragmentById(R.id.result_frame)

        val fragmentTag = createObjectPageFragmentTag(state.adId, state)
        val taggedFragment = childFragmentManager.findFragmentByTag(fragmentTag)
        if (resultFragment != null && resultFragment == taggedFragment) {
            return
        }

        val objectPageFragment = JobItemPageFragment().apply {
            // An empty frame means this is the opening page, so it keeps the deep-link tracking
            // params and showBottomBar. Pages opened later from the master list get only the id,
            // type and master/detail type.
            arguments = if (resultFragment == null) {
                bundleOf("OBJECTPAGE_ARGS" to readFromDeepLink(containerArgs))
            } else {
                createObjectPageArgsBundle(state.adId, state.adType, masterDetailsType)
            }
            this.state = state
        }

        childFragmentManager.beginTransaction().apply {
            if (resultFragment == null) {
                add(R.id.result_frame, objectPageFragment, fragmentTag)
            } else {
                replace(R.id.result_frame, objectPageFragment, fragmentTag)
            }
        }.commit()
    }

    /**
     * The factory may return no fragment for this type and state; the master panel is then hidden.
     * A click on a master item calls the view model's load, whose next state reaches handleSuccess
     * and replaces the detail page.
     */
    private fun addMasterFragment(state: MasterDetailState) {
        val fragment = masterDetailFactory.create(masterDetailsType, state)
        if (fragment != null) {
            fragment.onMasterDetailItemClickedListener = objectPageContainerViewModel::load
            childFragmentManager.beginTransaction().apply {
                add(R.id.activity_object_list, fragment, MASTER_FRAGMENT_TAG)
            }.commit()
        } else {
            hideMasterLayout()
        }
    }

    /**
     * Follows the same add-or-replace rule as the job page. The args bundle is chosen inside each
     * branch instead of before the transaction.
     */
    private fun addMobilityObjectPageFragment(state: MobilityItemPageState) {
        val oldFragment = childFragmentManager.findFragmentById(R.id.result_frame)
        val objectPageFragmentTag = createObjectPageFragmentTag(state.adId, state)
        val objectPageFragment = childFragmentManager.findFragmentByTag(objectPageFragmentTag)
        if (oldFragment != null && oldFragment == objectPageFragment) {
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (oldFragment == null) {
                val mobilityItemPageFragment = MobilityItemPageFragment().apply {
                    arguments = bundleOf("OBJECTPAGE_ARGS" to readFromDeepLink(containerArgs))
                    this.state = state
                }
                add(R.id.result_frame, mobilityItemPageFragment, objectPageFragmentTag)
            } else {
                val mobilityItemPageFragment = MobilityItemPageFragment().apply {
                    arguments = createObjectPageArgsBundle(state.adId, state.adType, masterDetailsType)
                    this.state = state
                }
                replace(R.id.result_frame, mobilityItemPageFragment, objectPageFragmentTag)
            }
        }.commit()
    }

    @Suppress("DEPRECATION")
    private fun addRealestateObjectPageFragment(state: RealestateItemPageState) {
        val oldFragment = childFragmentManager.findFragmentById(R.id.result_frame)
        val objectPageFragmentTag = createObjectPageFragmentTag(state.adId, state)
        val objectPageFragment = childFragmentManager.findFragmentByTag(objectPageFragmentTag)
        if (oldFragment != null && oldFragment == objectPageFragment) {
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (oldFragment == null) {
                // The first page takes the id, URL and tracking params from the deep link, but the
                // ad type from the state.
                val args = readFromDeepLink(containerArgs)
                add(
                    R.id.result_frame,
                    RealEstateObjectPageFragmentNewOrigin.create(
                        args.adId,
                        state.adType,
                        args.url,
                        args.eventParams,
                    ),
                    objectPageFragmentTag,
                )
            } else {
                // A replacement page builds its URL the same way readFromDeepLink does: for ad 42
                // it is apiServer followed by "ad/42". It gets no tracking params.
                replace(
                    R.id.result_frame,
                    RealEstateObjectPageFragmentNewOrigin.create(
                        state.adId,
                        state.adType,
                        MutableFinnUrl("${AppEnvironment.apiServer}ad/${state.adId}"),
                    ),
                    objectPageFragmentTag,
                )
            }
        }.commit()
    }

    private fun addRecommerceObjectPageFragment(state: RecommerceObjectPageState) {
        val oldFragment = childFragmentManager.findFragmentById(R.id.result_frame)
        val objectPageFragmentTag = createObjectPageFragmentTag(state.adId, state)
        val objectPageFragment = childFragmentManager.findFragmentByTag(objectPageFragmentTag)
        if (oldFragment != null && oldFragment == objectPageFragment) {
            return
        }

        // Each branch opens its own transaction here, but the add-or-replace outcome is the same
        // as in the other verticals.
        if (oldFragment == null) {
            val args = readFromDeepLink(containerArgs)
            childFragmentManager.beginTransaction().apply {
                val recommerceObjectPage = RecommerceObjectPageFragment().apply {
                    arguments = bundleOf("OBJECTPAGE_ARGS" to args)
                    this.state = state
                }
                add(R.id.result_frame, recommerceObjectPage, objectPageFragmentTag)
            }.commit()
        } else {
            childFragmentManager.beginTransaction().apply {
                val recommerceObjectPage = RecommerceObjectPageFragment().apply {
                    arguments = createObjectPageArgsBundle(
                        state.adId,
                        state.adType,
                        masterDetailsType,
                    )
                    this.state = state
                }
                replace(R.id.result_frame, recommerceObjectPage, objectPageFragmentTag)
            }.commit()
        }
    }

    /**
     * Unlike the other verticals, this page gets only arguments. The state is used solely for the
     * tag and the ids.
     */
    private fun addUnsupportedItemPageFragment(state: UnsupportedItemPageState) {
        val oldFragment = childFragmentManager.findFragmentById(R.id.result_frame)
        val objectPageFragmentTag = createObjectPageFragmentTag(state.adId, state)
        val objectPageFragment = childFragmentManager.findFragmentByTag(objectPageFragmentTag)
        if (oldFragment != null && oldFragment == objectPageFragment) {
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (oldFragment == null) {
                val unsupportedObjectPageFragment = UnsupportedItemPageFragment().apply {
                    arguments = bundleOf("OBJECTPAGE_ARGS" to readFromDeepLink(containerArgs))
                }
                add(R.id.result_frame, unsupportedObjectPageFragment, objectPageFragmentTag)
            } else {
                val unsupportedObjectPageFragment = UnsupportedItemPageFragment().apply {
                    arguments =
                        createObjectPageArgsBundle(state.adId, state.adType, masterDetailsType)
                }
                replace(R.id.result_frame, unsupportedObjectPageFragment, objectPageFragmentTag)
            }
        }.commit()
    }

    /**
     * The toolbar id comes from the reportad module's resources, not from this module's R.
     */
    override val toolbar: FinnToolbar
        get() = requireView().findViewById(no.fenrivex.reportad.R.id.toolbar)

    override val progressBar: FrameLayout
        get() = requireView().findViewById(R.id.objectpage_container_progress_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are started before the master panel is set up. A click in a newly added master
        // list therefore reaches a view model whose state is already being collected.
        initObservers()
        addMasterScreenIfRequired()
    }

    private fun addMasterScreenIfRequired() {
        // NONE always hides the master panel. Any other type shows it only when
        // masterDetailsManager allows master/detail, for example by device layout.
        when (masterDetailsType) {
            MasterDetailType.NONE -> {
                hideMasterLayout()
            }
            else -> {
                if (masterDetailsManager.useMasterDetails()) {
                    addMasterFragment()
                } else {
                    hideMasterLayout()
                }
            }
        }
    }

    private fun addMasterFragment() {
        // A master fragment restored under MASTER_FRAGMENT_TAG keeps its view, but not the click
        // listener set earlier, so only the listener is attached again. Without an existing
        // fragment, non-null master states from the activity's view model are collected while
        // started. Each one adds a master fragment and then calls setAsRead.
        val masterFragment = childFragmentManager.findFragmentByTag(MASTER_FRAGMENT_TAG)
        if (masterFragment == null) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    masterDetailViewModel.state.filterNotNull().collect { state ->
                        addMasterFragment(state)
                        masterDetailViewModel.setAsRead()
                    }
                }
            }
        } else {
            // Throws IllegalStateException if the tag is held by any other fragment type, because
            // the click listener can only be set on MasterDetailsScreenFragment.
            if (masterFragment !is MasterDetailsScreenFragment<*, *>) error("Master fragment is not a MasterDetailsScreenFragment")
            masterFragment.onMasterDetailItemClickedListener = { objectPageContainerViewModel.load(it) }
        }
    }

    /**
     * Both views are looked up as nullable, so a layout without the master list or divider is
     * skipped instead of throwing.
     */
    private fun hideMasterLayout() {
        requireView().findViewById<View?>(R.id.activity_object_list)?.visibility = View.GONE
        requireView().findViewById<View?>(R.id.divider)?.visibility = View.GONE
    }

    private fun initObservers() {
        // Collection uses the view lifecycle, so it stops when the view is destroyed and restarts
        // on each return to STARTED. A Right holding null adds no page. A Left goes to the error
        // screen.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                objectPageContainerViewModel.state.collect {
                    when (it) {
                        is Either.Right -> it.value?.let { state -> handleSuccess(state) }
                        is Either.Left -> handleError(it.value)
                    }
                }
            }
        }
    }

    private fun handleSuccess(state: ObjectPageState) {
        // Branches only on the five state types; a state of any other subtype makes no change to
        // the frame. Real-estate states go through a wrapper that picks the page implementation.
        when (state) {
            is RecommerceObjectPageState -> addRecommerceObjectPageFragment(state)
            is RealestateItemPageState -> addRealestateObjectPageFragmentWrapper(state)
            is MobilityItemPageState -> addMobilityObjectPageFragment(state)
            is JobItemPageState -> addJobItemPageFragment(state)
            is UnsupportedItemPageState -> addUnsupportedItemPageFragment(state)
        }
    }

    /**
     * Hides the toolbar and progress bar and shows a network error with a retry action in the
     * empty-state layout. Retry restores both views, hides the layout and asks the view model to
     * retry; the new state then arrives through the collector in initObservers.
     */
    private fun handleError(it: Throwable) {
        toolbar.isVisible = false
        progressBar.isVisible = false
        val emptyStateLayout = requireView().findViewById<EmptyStateLayout>(R.id.object_page_empty_state_layout)
        emptyStateLayout.showNetworkError(NetworkError(it), {
            toolbar.isVisible = true
            progressBar.isVisible = true
            emptyStateLayout.isVisible = false
            objectPageContainerViewModel.retry()
        }, emptyStateLayout)
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // The result listener is registered in onCreate, so it is in place before a result from
        // the fullscreen gallery is delivered on return to this fragment.
        initGalleryPositionListener()
    }

    private fun initGalleryPositionListener() {
        // The returned position is written into the state of the page shown in result_frame. This
        // applies only when that page is a ScreenFragment whose state is an ObjectPageState;
        // otherwise the result is ignored. A bundle without the key gives position 0.
        setFragmentResultListener("fullscreen_gallery") { _, bundle ->
            val position = bundle.getInt("gallery_position")
            (
                (childFragmentManager.findFragmentById(R.id.result_frame) as? ScreenFragment<*, *>)
                    ?.state as? ObjectPageState
                )?.galleryPosition = position
        }
    }

    @Suppress("DEPRECATION")
    private fun addRealestateObjectPageFragmentWrapper(state: RealestateItemPageState) {
        // Only letting and plot ads get the newer real-estate page. For example, an adType equal
        // to REALESTATE_PLOT.value goes to addRealestateObjectPageFragment, and every other type,
        // including null, goes to the legacy page.
        if (listOf(RealestateAdType.REALESTATE_LETTING.value, RealestateAdType.REALESTATE_PLOT.value).contains(state.adType)) {
            addRealestateObjectPageFragment(state)
        } else {
            addRealestateObjectPageFragmentLegacy(state)
        }
    }

    @Suppress("DEPRECATION")
    private fun addRealestateObjectPageFragmentLegacy(state: RealestateItemPageState) {
        val oldFragment = childFragmentManager.findFragmentById(R.id.result_frame)
        val objectPageFragmentTag = createObjectPageFragmentTag(state.adId, state)
        val objectPageFragment = childFragmentManager.findFragmentByTag(objectPageFragmentTag)
        if (oldFragment != null && oldFragment == objectPageFragment) {
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (oldFragment == null) {
                val realestateItemPageFragment = RealestateObjectPageFragment().apply {
                    arguments = bundleOf("OBJECTPAGE_ARGS" to readFromDeepLink(containerArgs))
                    this.state = state
                }
                add(R.id.result_frame, realestateItemPageFragment, objectPageFragmentTag)
            } else {
                val realestateItemPageFragment = RealestateObjectPageFragment().apply {
                    arguments =
                        createObjectPageArgsBundle(state.adId, state.adType, masterDetailsType)
                    this.state = state
                }
                replace(R.id.result_frame, realestateItemPageFragment, objectPageFragmentTag)
            }
        }.commit()
    }

    companion object {
        private const val MASTER_FRAGMENT_TAG: String = "MASTER_FRAGMENT_TAG"

        /**
         * The tag joins the state class's simple name with the ad id. For ad 123 with a
         * JobItemPageState it is "OBJECT_PAGE_FRAGMENT_TAG:JobItemPageState:123". The same ad
         * under a different state class gets a different tag and is replaced. An id of 0 is
         * reported through AssertUtils, but a tag is still returned.
         */
        fun createObjectPageFragmentTag(adId: Long, state: ObjectPageState): String {
            if (adId == 0L) {
                AssertUtils.sendException(IllegalStateException("adId is 0 for state: ${state.javaClass.simpleName}"))
            }
            return "OBJECT_PAGE_FRAGMENT_TAG:${state.javaClass.simpleName}:$adId"
        }

        fun readFromDeepLink(args: ObjectPageContainerFragmentArgs): ObjectPageArgs {
            val adId = args.adId
            val showBottomBar = args.showBottomBar
            // trackingParams is a URI-encoded JSON object of string pairs. Null or empty gives an
            // empty map. Malformed JSON makes Jackson throw, and a JSON null literal fails the
            // non-null assertion.
            val trackingParams: Map<String, String> = if (!(args.trackingParams.isNullOrEmpty())) {
                JsonUtils.getObjectMapper().readValue(
                    Uri.decode(args.trackingParams),
                    object : TypeReference<HashMap<String, String>>() {},
                )!!
            } else {
                emptyMap()
            }

            // The page URL is derived from apiServer and the id, not taken from the link. The
            // master/detail ordinal is mapped back to the enum with the same indexing as
            // masterDetailsType.
            return ObjectPageArgs(
                adId = adId.toLong(),
                url = MutableFinnUrl("${AppEnvironment.apiServer}ad/$adId"),
                eventParams = trackingParams,
                showBottomBar = showBottomBar,
                masterDetailType = MasterDetailType.entries[args.masterDetailType],
            )
        }

        /**
         * Provide the args to use for the object page fragment
         *
         * @param adId: Adid
         * @param adType: Type of ad
         * @param masterDetailsType: Type of master detail
         * @return The Bundle to pass as args.
         */
        fun createObjectPageArgsBundle(
            adId: Long,
            adType: String?,
            masterDetailsType: MasterDetailType,
        ): Bundle {
            // eventParams and showBottomBar are not passed, so they take whatever ObjectPageArgs
            // gives them by default.
            return bundleOf(
                "OBJECTPAGE_ARGS" to ObjectPageArgs(
                    adId = adId,
                    url = MutableFinnUrl("${AppEnvironment.apiServer}ad/$adId"),
                    adType = adType,
                    masterDetailType = masterDetailsType,
                ),
            )
        }

        /**
         * Same as createDeeplink but lets the caller choose the master/detail type. Phone callers
         * use the overload below, which fixes it to NONE.
         */
        fun createDeeplinkForTablet(
            adId: Long,
            showBottomBar: Boolean = true,
            map: Map<String, String>? = null,
            masterDetailsType: MasterDetailType,
        ): Uri {
            return createDeeplink(adId, showBottomBar, map, masterDetailsType = masterDetailsType)
        }

        fun createDeeplink(
            adId: Long,
            showBottomBar: Boolean = true,
            map: Map<String, String>? = null,
        ): Uri {
            return createDeeplink(adId, showBottomBar, map, masterDetailsType = MasterDetailType.NONE)
        }

        fun createDeeplink(
            adId: Long,
            showBottomBar: Boolean,
            map: Map<String, String>?,
            masterDetailsType: MasterDetailType,
        ): Uri {
            // The map is written as JSON and URI-encoded here; appendQueryParameter encodes it
            // once more. readFromDeepLink's Uri.decode removes the inner layer that this line
            // adds.
            val trackingParams = if (!map.isNullOrEmpty()) {
                Uri.encode(JsonUtils.getObjectMapper().writeValueAsString(map))
            } else {
                null
            }

            return Uri.Builder().apply {
                encodedPath("app://bap")
                appendQueryParameter("adId", adId.toString())
                appendQueryParameter("showBottomBar", showBottomBar.toString())

                if (trackingParams != null) {
                    appendQueryParameter("trackingParams", trackingParams)
                }
                // The ordinal is written as-is and read back by index into entries. Reordering the
                // MasterDetailType constants would therefore change what existing links open.
                appendQueryParameter("masterDetailType", masterDetailsType.ordinal.toString())
            }.build()
        }
    }
}
