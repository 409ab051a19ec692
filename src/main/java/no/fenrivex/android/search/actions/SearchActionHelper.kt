/*
 * Builds the extra rows that surround search results in a RecyclerView list or staggered grid, and
 * creates their view holders. Every search action cell maps to a Layer. The two build methods wrap
 * a child layer in one Header, Footer or Affix layer per cell, each wrapping the previous one, and
 * return the outermost. A row shows only while its layer's isEnabled is set. That value comes from
 * the search results, from user preferences, and from flags that show and hide change and that
 * later builds read again. onCreateViewHolder turns a cell's view type into its view, and the
 * companion reports whether a view type belongs to a search action.
 */
package no.fenrivex.android.search.actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.search.R
import theme.FinnTheme
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigFooterComposable
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigHeaderComposable
import no.fenrivex.android.search.actions.feedback.RatingFeedbackCardItem
import no.fenrivex.android.search.actions.feedback.RatingFeedbackListItem
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView
import no.fenrivex.android.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.FooterLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.HeaderLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.mobility.search.actions.motorpromo.MotorPromoWrapperView
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.model.populateCategoryMetadata
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.android.search.searchresults.ObjectListUtils.applyItemContainerPadding
import no.fenrivex.android.search.searchresults.ObjectListUtils.fullSpan
import no.fenrivex.android.search.searchresults.compose.SaveSearchBox
import no.fenrivex.android.search.ui.Display
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchui.cell.JobCell
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

// Title shown above the aggregated job ads
internal val jobAggregatedAdsTitle: @Composable () -> Unit = {
    FinnTheme {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = FinnTheme.dimensions.paddingMedium
                )
                .padding(
                    top = FinnTheme.dimensions.paddingSmall
                ),
            text = stringResource(id = R.string.job_aggregated_ad_title),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.title3Strong
        )
    }
}

/**
 * All state is per instance. The layers that show, hide and the value-proposition close button
 * change are the ones this instance built last, so toggles reach only rows built by this same
 * helper.
 */
class SearchActionHelper(private val userPreferences: UserPreferences) {

    /**
     * Keyed by cell. Object cells are single instances, while the data-class job headers compare
     * by index, so a new JobAggregatedAdsTitleHeader(3) replaces an earlier entry built for index
     * 3.
     */
    private val layers: MutableMap<SearchActionCell, Layer> = HashMap()
    // Which searchactions are enabled
    private var enableHint = false
    /**
     * These flags outlive each build: toggleLayer writes them and the next build copies them into
     * the new layers, so a row hidden by hide stays hidden after a rebuild.
     */
    private var enableLegacyFeedback = false
    private var enableRatingFeedback = false
    // Categorical enablers
    private var enableJobPromo = false
    private var enableMotorPromo = false
    /**
     * Only this flag starts true, so the content card shows until hide is called for it.
     */
    private var enableContentCard = true

    /**
     * Gives each cell in searchActions an EmptyLayer, so getLayer does not throw when show or hide
     * runs before the first build. Such toggles land on the placeholder, and only the flags stored
     * by toggleLayer carry them into the layers built later.
     */
    init {
        searchActions.forEach {
            layers[it] = EmptyLayer()
        }
    }

    /**
     * Throws NullPointerException for a cell that has no entry yet.
     */
    private fun getLayer(searchActionCell: SearchActionCell) = layers[searchActionCell]!!
    private fun setLayer(searchActionCell: SearchActionCell, layer: Layer) {
        layers[searchActionCell] = layer
    }

    /**
     * Picks the wrapper from the cell's position. Index gives an AffixLayer at position when it is
     * given, else at the cell's own index; Start gives a HeaderLayer and End a FooterLayer, and
     * both ignore position. A cell with no position gets null, which the callers' !! turns into an
     * exception, so Ajour and EndOfSearchFiksFerdigHeader are wrapped with AffixLayer directly.
     */
    private fun createLayer(searchActionCell: SearchActionCell, wrap: Layer, position: Int? = null): Layer? {
        return when (val pos = searchActionCell.position) {
            is SearchActionPosition.Index -> AffixLayer(position ?: pos.index, searchActionCell, wrap)
            SearchActionPosition.Start -> HeaderLayer(searchActionCell, wrap)
            SearchActionPosition.End -> FooterLayer(searchActionCell, wrap)
            null -> null
        }
    }

    /**
     * Build layers from SearchResults to display
     *
     * @param[searchResults] the search results to be displayed
     * @param[childLayer] the internal layer that build pure search results cells (identifiable cells)
     * @return external layers wrapping internal layer and extended with search actions
     */
    @Suppress("LongParameterList")
    fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // Moves outward as each optional job header wraps it, so the layers that follow wrap
        // whatever was added last.
        var lastInLayerChain: Layer = childLayer
        // Index of the first aggregated job cell, or -1 if there is none
        val aggregatedJobsCount =
            searchResults?.cells?.indexOfFirst {
                it is JobCell &&
                    it.resultEntry.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED
            } ?: -1
        // Both job headers sit at that same index, with the title wrapping the child layer and the
        // save-search box wrapping the title. This block must run before the next one, which wraps
        // lastInLayerChain. Each call adds the new header cells to searchActions, which lets
        // isSearchAction recognise their view types.
        if (aggregatedJobsCount != -1) {
            val aggregatedJobsTitleAction = JobAggregatedAdsTitleHeader(aggregatedJobsCount)
            searchActions.add(aggregatedJobsTitleAction)
            setLayer(
                aggregatedJobsTitleAction,
                createLayer(aggregatedJobsTitleAction, childLayer)!!,
            )
            lastInLayerChain = getLayer(aggregatedJobsTitleAction)
        }
        if (aggregatedJobsCount != -1) {
            val aggregatedJobsAlert = JobAggregatedAdsActionHeader(aggregatedJobsCount)
            searchActions.add(aggregatedJobsAlert)
            setLayer(
                aggregatedJobsAlert,
                createLayer(aggregatedJobsAlert, lastInLayerChain)!!,
            )
            // When the first aggregated job comes before index 10 (for example index 4), the
            // save-search hint is switched off. Because enableHint is a field, the hint stays off
            // in later builds until show turns it on again, and shouldShowFooter then returns
            // false as well.
            if (aggregatedJobsCount < 10) {
                enableHint = false
            }
            lastInLayerChain = getLayer(aggregatedJobsAlert)
        }
        // The up-to-date row is placed only when there are both results and a position, and it is
        // then always enabled. Otherwise the Ajour entry keeps whatever layer it had and is not
        // part of this chain.
        if (searchResults != null && positionOfUpToDateCell != null) {
            setLayer(Ajour, AffixLayer(positionOfUpToDateCell, Ajour, lastInLayerChain).apply { isEnabled = true })
            // Onboarding wraps Ajour when Ajour was placed, otherwise the last job header or the
            // child layer.
            setLayer(CandidateProfileOnboarding, createLayer(CandidateProfileOnboarding, getLayer(Ajour))!!)
        } else {
            setLayer(CandidateProfileOnboarding, createLayer(CandidateProfileOnboarding, lastInLayerChain)!!)
        }
        // Onboarding shows only for JOB searches while the job-profile-active preference is false;
        // with null results it is off.
        getLayer(CandidateProfileOnboarding).isEnabled = isJobProfileOnboardingEnabled(searchResults)
        setLayer(CandidateProfileValueProp, createLayer(CandidateProfileValueProp, getLayer(CandidateProfileOnboarding))!!.apply { isEnabled = isJobProfileValuePropEnabled(searchResults) })
        // JobPromo and MotorPromo take the flags that toggleLayer stores, so a promo shown earlier
        // stays shown across rebuilds.
        setLayer(JobPromo, createLayer(JobPromo, getLayer(CandidateProfileValueProp))!!.apply { isEnabled = enableJobPromo })
        setLayer(MotorPromo, createLayer(MotorPromo, getLayer(JobPromo))!!.apply { isEnabled = enableMotorPromo })
        // Bap refurb promo is always hidden
        setLayer(
            BapRefurbishedElectronics,
            createLayer(
                BapRefurbishedElectronics,
                getLayer(MotorPromo),
            )!!.apply {
                isEnabled = false
            },
        )
        setLayer(LegacyFeedback, createLayer(LegacyFeedback, getLayer(BapRefurbishedElectronics))!!.apply { isEnabled = enableLegacyFeedback })
        setLayer(RatingFeedback, createLayer(RatingFeedback, getLayer(LegacyFeedback))!!.apply { isEnabled = enableRatingFeedback })
        // positionOfContentCardCell, when not null, overrides the card's own index, but
        // createLayer uses it only for an Index position.
        setLayer(SearchContentCard, createLayer(SearchContentCard, getLayer(RatingFeedback), positionOfContentCardCell)!!.apply { isEnabled = enableContentCard })
        // This clears the preference but leaves the value-proposition layer created above as it is,
        // so the value proposition shows in this search and not in later ones.
        userPreferences.setBoolean("show-job-profile-value-prop", false) // "Self-hide" this item
        return getLayer(SearchContentCard) // Return the top of the chain
    }

    /**
     * Build layers from SearchResults to display
     *
     * @param[searchResults] the search results to be displayed
     * @return external layers wrapping internal layer and extended with search actions
     */
    fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        shouldEnableBanners: Boolean,
        childLayer: Layer,
    ): Layer {
        // Computed once, so the end-of-search header, its appended feed and its footer always
        // agree.
        val shouldShowEndOfSearchFiksFerdigFeed = shouldShowEndOfSearchFiksFerdigFeed(searchResults)
        if (shouldEnableBanners) {
            // Adds category metadata from the results to the banner cells before they become rows;
            // with null results or no banner cells nothing happens.
            searchResults?.topBannerCells?.let { it.populateCategoryMetadata(searchResults) }
            // The results are flattened into the banner layer, so they follow the banners in a
            // single list. The header index then equals that layer's size, after the last result.
            val topBannerLayer = RawLayer(searchResults?.topBannerCells ?: emptyList())
            topBannerLayer.append(childLayer.flatten())
            setLayer(
                EndOfSearchFiksFerdigHeader,
                AffixLayer(topBannerLayer.size(), EndOfSearchFiksFerdigHeader, topBannerLayer).apply { isEnabled = shouldShowEndOfSearchFiksFerdigFeed },
            )
        } else {
            // Without banners the header sits at childLayer.size(). For example, a child layer of
            // 30 rows puts it at 30, right after the last result.
            setLayer(EndOfSearchFiksFerdigHeader, AffixLayer(childLayer.size(), EndOfSearchFiksFerdigHeader, childLayer).apply { isEnabled = shouldShowEndOfSearchFiksFerdigFeed })
        }
        // The feed's cells join the header's layer only when the feed shows; the check above
        // already ensured that they are not empty.
        if (shouldShowEndOfSearchFiksFerdigFeed) {
            getLayer(EndOfSearchFiksFerdigHeader).append(
                searchResults?.endOfSearchFeed?.cells ?: emptyList(),
            )
        }

        setLayer(EndOfSearchFiksFerdigFooter, createLayer(EndOfSearchFiksFerdigFooter, getLayer(EndOfSearchFiksFerdigHeader))!!.apply { this.isEnabled = shouldShowEndOfSearchFiksFerdigFeed })

        // Footer visibility is recomputed from enableHint and the result count, not copied from a
        // stored flag.
        setLayer(SaveSearchHintFooter, createLayer(SaveSearchHintFooter, getLayer(EndOfSearchFiksFerdigFooter))!!.apply { this.isEnabled = shouldShowFooter(searchResults) })
        // The header follows enableHint alone, which the aggregated-job rule or toggleLayer may
        // have set to false.
        setLayer(SaveSearchHintHeader, createLayer(SaveSearchHintHeader, getLayer(SaveSearchHintFooter))!!.apply { this.isEnabled = enableHint })
        setLayer(LegalText, createLayer(LegalText, getLayer(SaveSearchHintHeader))!!.apply { this.isEnabled = true }) // Always enabled
        // Enabled only when the results report that the last page was reached; null results or a
        // null flag keep it off.
        setLayer(MaxPageReached, createLayer(MaxPageReached, getLayer(LegalText))!!.apply { this.isEnabled = searchResults?.maxPageNumberReached == true })
        return getLayer(MaxPageReached) // Return the top of the chain
    }

    /**
     * onClick receives the cell whose button was pressed. onSaveSearchClicked goes to the
     * aggregated-job save-search box, and onLegalTextClicked goes to the legal header.
     */
    @Suppress("LongMethod")
    fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder {
        // Captured when the view holder is created, so the list and card choices below do not
        // follow a later change of display; that needs new view holders.
        val isListDisplay = display == Display.LIST
        val inflater = LayoutInflater.from(viewGroup.context)
        // Must cover every search action view type, and any other value throws.
        // SaveSearchHintFooter has the same view type as SaveSearchHintHeader, so both rows get
        // the hint view from that branch.
        when (viewType) {
            Ajour.viewType -> {
                val view = inflater.inflate(R.layout.foundation_result_list_item_up_to_date, viewGroup, false)
                applyItemContainerPadding(view, viewType, display)
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            SaveSearchHintHeader.viewType -> {
                val view =
                    SearchHintView(viewGroup.context).also {
                        it.layoutParams = StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    }
                applyItemContainerPadding(view, viewType, display)
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            LegalText.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.layoutParams = StaggeredGridLayoutManager.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                view.setContent {
                    SearchLegalHeader(onLegalTextClicked)
                }
                applyItemContainerPadding(view, viewType, display, false)
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            LegacyFeedback.viewType -> {
                val view =
                    inflater.inflate(
                        if (isListDisplay) R.layout.foundation_feedback_prompt_item_list else R.layout.foundation_feedback_prompt_item_card,
                        viewGroup,
                        false,
                    )
                applyItemContainerPadding(view, viewType, display)
                return ObjectListUtils.createViewHolder(view)
            }
            // The list or card composable is chosen here once, from the captured display.
            RatingFeedback.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.setContent {
                    if (isListDisplay) {
                        RatingFeedbackListItem()
                    } else {
                        RatingFeedbackCardItem()
                    }
                }
                applyItemContainerPadding(view, viewType, display)
                return ObjectListUtils.createViewHolder(view)
            }
            SearchContentCard.viewType -> {
                val view = ComposeView(viewGroup.context)
                applyItemContainerPadding(view, viewType, display)
                // In list display fullSpanCompose leaves this ComposeView's layoutParams unset.
                view.fullSpanCompose(isListDisplay)
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            JobPromo.viewType -> {
                val view =
                    SearchFeatureFeedbackView(
                        inflater.context,
                        isListDisplay,
                        SearchFeatureFeedbackView.SearchFeature.JOB_PROMO,
                    ).also {
                        // does not extend RecyclerView.LayoutParams
                        it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    }
                return ObjectListUtils.createViewHolder(view)
            }
            CandidateProfileOnboarding.viewType -> {
                val view =
                    inflater.inflate(R.layout.job_result_list_job_onboarding_entry_list_item, viewGroup, false)
                // Only the create-profile button reports the click; nothing else in the row is
                // wired here.
                view.findViewById<View>(R.id.create_job_profile_button).setOnClickListener {
                    onClick(CandidateProfileOnboarding)
                }
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            CandidateProfileValueProp.viewType -> {
                val view =
                    inflater.inflate(
                        R.layout.job_result_list_job_profile_value_proposition_list_item,
                        viewGroup,
                        false,
                    )
                // Hiding writes the preference and disables this helper's layer instead of calling
                // onClick.
                view.findViewById<View>(R.id.hide_item).setOnClickListener {
                    hideJobProfileValueProp()
                }
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            MotorPromo.viewType -> {
                val view =
                    MotorPromoWrapperView(
                        inflater.context,
                    ).also {
                        // does not extend RecyclerView.LayoutParams
                        it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    }
                return ObjectListUtils.createViewHolder(view)
            }
            BapRefurbishedElectronics.viewType -> {
                val view = ComposeView(viewGroup.context)
                applyItemContainerPadding(view, viewType, display)
                view.fullSpanCompose(isListDisplay)

                return ObjectListUtils.createViewHolder(view)
            }
            MaxPageReached.viewType -> {
                val view = inflater.inflate(R.layout.foundation_result_list_max_page_reached, viewGroup, false)
                // Only the change-search button reports the click, passing MaxPageReached to the
                // caller.
                view.findViewById<View>(R.id.max_page_change_search).setOnClickListener {
                    onClick(MaxPageReached)
                }
                return ObjectListUtils.createViewHolder(view).fullSpan()
            }
            EndOfSearchFiksFerdigHeader.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.setContent {
                    FinnTheme {
                        // The composable's click is passed on as the header cell, so the caller
                        // can tell the header from the footer.
                        EndOfSearchFiksFerdigHeaderComposable {
                            onClick(EndOfSearchFiksFerdigHeader)
                        }
                    }
                }
                applyItemContainerPadding(view, viewType, display)
                view.fullSpanCompose(isListDisplay)
                return ObjectListUtils.createViewHolder(view)
            }
            EndOfSearchFiksFerdigFooter.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.setContent {
                    FinnTheme {
                        EndOfSearchFiksFerdigFooterComposable {
                            onClick(EndOfSearchFiksFerdigFooter)
                        }
                    }
                }
                applyItemContainerPadding(view, viewType, display)
                view.fullSpanCompose(isListDisplay)
                return ObjectListUtils.createViewHolder(view)
            }
            JobAggregatedAdsActionHeader.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.setContent {
                    FinnTheme {
                        // Closing flips this remembered state, which hides the box only inside
                        // this ComposeView. The layer stays enabled, so the row remains in the
                        // list with no content.
                        val isDisplayed = remember { mutableStateOf(true) }
                        if (isDisplayed.value) {
                            SaveSearchBox(
                                modifier =
                                    Modifier.padding(
                                        horizontal = FinnTheme.dimensions.paddingMedium,
                                        vertical = FinnTheme.dimensions.paddingSmall,
                                    ),
                                onSaveSearchClicked = onSaveSearchClicked,
                                onCloseClicked = { isDisplayed.value = !isDisplayed.value },
                            )
                        }
                    }
                }
                view.fullSpanCompose(isListDisplay)
                return ObjectListUtils.createViewHolder(view)
            }
            JobAggregatedAdsTitleHeader.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.setContent {
                    jobAggregatedAdsTitle()
                }
                view.fullSpanCompose(isListDisplay)
                return ObjectListUtils.createViewHolder(view)
            }
            else -> {
                // Reached for any view type not handled above, such as a result cell's view type;
                // isSearchAction lets callers check first.
                throw IllegalStateException("View type $viewType is invalid search action")
            }
        }
    }

    /**
     * Acts only in grid display, where it replaces the layout params with staggered params whose
     * isFullSpan makes the row span every column. In list display the view keeps its existing
     * params.
     */
    private fun View.fullSpanCompose(isListDisplay: Boolean) {
        if (!isListDisplay) {
            layoutParams =
                StaggeredGridLayoutManager.LayoutParams(
                    MATCH_PARENT, WRAP_CONTENT,
                ).also { layoutParams ->
                    layoutParams.isFullSpan = true
                }
        }
    }

    /**
     * Shown for JOB searches as long as the user preferences do not mark the job profile as active.
     */
    private fun isJobProfileOnboardingEnabled(searchResults: SearchResults?): Boolean {
        // Null results give a null vertical, so they fall into the false branch.
        return if (searchResults?.searchKey?.vertical != Vertical.JOB) {
            false
        } else {
            !userPreferences.getBoolean("job-profile-active", false)
        }
    }

    /**
     * True only while the stored preference is true. The build method and hideJobProfileValueProp
     * both write false, and the default is false as well.
     */
    private fun isJobProfileValuePropEnabled(searchResults: SearchResults?): Boolean {
        return if (searchResults?.searchKey?.vertical != Vertical.JOB) {
            false
        } else {
            userPreferences.getBoolean(
                "show-job-profile-value-prop",
                false,
            )
        }
    }

    /**
     * The preference keeps the row hidden in later builds, and the layer change hides it in the
     * current one.
     */
    private fun hideJobProfileValueProp() {
        userPreferences.setBoolean("show-job-profile-value-prop", false)
        getLayer(CandidateProfileValueProp).isEnabled = false
    }

    /**
     * Three checks in order: the results carry some metadata action, one of those actions has the
     * FIKS_FERDIG id, and the end-of-search feed has cells. Null results stop at the first check.
     */
    private fun shouldShowEndOfSearchFiksFerdigFeed(searchResults: SearchResults?): Boolean {
        if (searchResults?.metadata?.actions.isNullOrEmpty()) {
            return false
        }
        // Compared with false because the chain is nullable; null results never reach this line,
        // since the first check already returned.
        if (searchResults?.metadata?.actions?.any { it.id == "FIKS_FERDIG" } == false) {
            return false
        }
        if (!searchResults?.endOfSearchFeed?.cells.isNotNullOrEmpty()) {
            return false
        }
        return true
    }

    /**
     * For example, with enableHint on, 120 results and nothing more to load, this returns true;
     * with 50 results it returns false.
     */
    private fun shouldShowFooter(searchResults: SearchResults?): Boolean {
        // Do not show footer if:
        // * saved search hint is disabled or
        if (!enableHint) {
            return false
        }
        // * there are no results or
        if (searchResults == null) {
            return false
        }
        // * there are 50 results or fewer or
        if (searchResults.resultNumber <= 50) {
            return false
        }
        // * more data can still be loaded
        return !searchResults.isMoreDataAvailable()
    }

    /**
     * Both show and hide go through toggleLayer; searchResults matters only for recomputing the
     * save-search hint footer.
     */
    fun show(
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?,
    ) {
        toggleLayer(
            status = true,
            searchActionCell = searchActionCell,
            searchResults = searchResults,
        )
    }

    fun hide(
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?,
    ) {
        toggleLayer(
            status = false,
            searchActionCell = searchActionCell,
            searchResults = searchResults,
        )
    }

    @Suppress("NestedBlockDepth")
    private fun toggleLayer(
        status: Boolean,
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?,
    ) {
        // Five cells store a flag that later builds reuse. Other cells change only their current
        // layer, which the next build overwrites.
        if (searchActionCell == LegacyFeedback) {
            enableLegacyFeedback = status
            getLayer(searchActionCell).isEnabled = status
        } else if (searchActionCell == RatingFeedback) {
            enableRatingFeedback = status
            getLayer(searchActionCell).isEnabled = status
        } else if (searchActionCell == SearchContentCard) {
            enableContentCard = status
            getLayer(searchActionCell).isEnabled = status
        } else if (searchActionCell == JobPromo) {
            enableJobPromo = status
            getLayer(searchActionCell).isEnabled = status
        } else if (searchActionCell == MotorPromo) {
            enableMotorPromo = status
            getLayer(searchActionCell).isEnabled = status
        } else if (searchActionCell == SaveSearchHintFooter || searchActionCell == SaveSearchHintHeader) {
            enableHint = status
            getLayer(SaveSearchHintHeader).isEnabled = status
            getLayer(SaveSearchHintFooter).isEnabled = shouldShowFooter(searchResults)
        } else {
            // For a cell with no entry in the map, getLayer throws.
            getLayer(searchActionCell).isEnabled = status
        }
    }

    companion object {
        /**
         * Linear scan over searchActions, which also holds the job header cells added during
         * builds, so their view types count as search actions.
         */
        fun isSearchAction(viewType: Int): Boolean {
            searchActions.forEach {
                if (it.viewType == viewType) {
                    return true
                }
            }
            return false
        }
    }
}

/**
 * The same id that shouldShowEndOfSearchFiksFerdigFeed looks for among the metadata actions.
 */
const val FIKS_FERDIG_ACTION_ID = "FIKS_FERDIG"
/**
 * Equals the result count of 50 that shouldShowFooter compares with.
 */
private const val SHOW_FOOTER_THRESHOLD = 50
