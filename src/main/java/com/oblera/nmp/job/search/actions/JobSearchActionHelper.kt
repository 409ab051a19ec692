/*
 * Builds the job-specific chain of search action layers that places headers, prompts, feedback and
 * footer cells among the result cells, and creates the RecyclerView view holders for those cells.
 * Each layer-building method wraps the given child layer in successive layers: it creates each one
 * with createLayer, then reads it back with getLayer so the next one nests on it, and returns the
 * outermost layer. Enable flags (enableHint, enableJobPromo and the inherited ones) are read while
 * the layers are built. toggleLayer changes those flags and the matching layer's isEnabled. Job
 * profile prompts depend on the search vertical and two booleans in user preferences.
 */
package com.oblera.nmp.job.search.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.FoundationSearchActionHelper
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackListItem
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
import com.oblera.nmp.foundation.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.compose.SaveSearchBox
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.applyItemContainerPadding
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.createViewHolder
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.fullSpan
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.job.search.actions.feedback.searchfeature.SearchFeatureProviderImpl
import com.oblera.nmp.job.search.ui.cell.JobCell
import no.fenrivex.storage.UserPreferences
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical
import theme.FinnTheme

/**
 * jobSearchActions is handed to the base class, and the aggregated header actions are added to
 * this same collection while the layers are built.
 */
class JobSearchActionHelper(val userPreferences: UserPreferences) :
  FoundationSearchActionHelper(jobSearchActions) {

  /**
   * Read when the JobPromo layer is created and changed by toggleLayer; while false, the promo
   * layer is built disabled.
   */
  var enableJobPromo = false

  // Handle anything job specific here
  override fun createSearchActionLayersBeforeBanners(
    searchResults: SearchResults?,
    childLayer: Layer,
    positionOfUpToDateCell: Int?,
    positionOfContentCardCell: Int?
  ): Layer {
    // We only want to have one header for the aggregated jobs action.
    val indexOfFirstAggregatedHeaderCell = searchResults?.cellList?.indexOfFirst { cell ->
      val containsKey = cell is JobCell
      // Only JobCell entries can match; the first one whose main search key is the aggregated job
      // key gives the index. For example, [normal JobCell, other cell, aggregated JobCell] yields
      // 2, while null results or no match yield -1.
      if (containsKey) {
        (cell as JobCell).resultEntry.mainSearchKey == SearchKey.SEARCH_ID_JOB_AGGREGATED
      } else {
        false
      }
    } ?: -1

    // Starts as the caller's child layer and is replaced by each new wrapping layer, so later
    // layers nest outside earlier ones.
    var layer = childLayer

    // The title header wraps childLayer at the first aggregated cell's index; it is stored in
    // layers and read back as the new current layer.
    if (indexOfFirstAggregatedHeaderCell != -1) {
      JobAggregatedAdsTitleHeader(indexOfFirstAggregatedHeaderCell).also { header ->
        jobSearchActions.add(header)
        // The !! throws if createLayer returns null for this header.
        layers[header] = createLayer(header, childLayer)!!
        layer = getLayer(header)
      }
    }
    // The action header wraps the title header's layer at the same index, so both are tied to the
    // first aggregated cell.
    if (indexOfFirstAggregatedHeaderCell != -1) {
      JobAggregatedAdsActionHeader(indexOfFirstAggregatedHeaderCell).also { header ->
        jobSearchActions.add(header)
        layers[header] = createLayer(header, layer)!!
        layer = getLayer(header)

        // For example, a first aggregated cell at index 4 sets enableHint to false, while index 12
        // leaves it unchanged. Nothing here sets it back to true; only toggleLayer does.
        if (indexOfFirstAggregatedHeaderCell < 10) {
          // Hide dynamic hints, if there are fewer than 10 results
          enableHint = false
        }
      }
    }

    // The up-to-date cell is added only when results exist and the caller gave its position; its
    // AffixLayer is enabled directly rather than through a flag.
    if (searchResults != null && positionOfUpToDateCell != null) {
      layer = AffixLayer(
        pos = positionOfUpToDateCell,
        item = Ajour,
        child = layer
      ).also { layer ->
        layer.isEnabled = true
        // Registering the layer under Ajour lets the following getLayer(Ajour) return it as the
        // new current layer.
        setLayer(Ajour, layer)
      }.let { getLayer(Ajour) }
    }

    // From here the order is fixed: onboarding, value proposition, promo, legacy feedback, rating
    // feedback, content card. Each getLayer call must find the layer created just before it.
    createLayer(
      actionCell = CandidateProfileOnboarding,
      child = layer
    )
    // Onboarding's enabled state is set after creation, unlike the later layers, which receive it
    // as an argument.
    getLayer(CandidateProfileOnboarding).isEnabled = isJobProfileOnboardingEnabled(searchResults)
    CandidateProfileValueProp.let {
      createLayer(it, getLayer(CandidateProfileOnboarding), isJobProfileValuePropEnabled(searchResults))
    }
    JobPromo.let { createLayer(it, getLayer(CandidateProfileValueProp), enableJobPromo) }
    LegacyFeedback.let { createLayer(it, getLayer(JobPromo), enableLegacyFeedback) }
    RatingFeedback.let { createLayer(it, getLayer(LegacyFeedback), enableRatingFeedback) }
    // The content card is the only layer here that receives a position from the caller.
    SearchContentCard.let {
      createLayer(it, getLayer(RatingFeedback), enableContentCard, positionOfContentCardCell)
    }
    // The content card layer is the outermost, so callers continue building from it.
    return getLayer(SearchContentCard)
  }

  override fun createSearchActionLayersAfterBanners(
    searchResults: SearchResults?,
    childLayer: Layer
  ): Layer {
    // After the banners, the order is footer hint, header hint, legal text (always enabled), then
    // the max page notice. The max page notice is disabled when the results are null.
    createLayer(SaveSearchHintFooter, childLayer, shouldShowFooter(searchResults))
    createLayer(SaveSearchHintHeader, getLayer(SaveSearchHintFooter), enableHint)
    createLayer(LegalText, getLayer(SaveSearchHintHeader), true)
    createLayer(MaxPageReached, getLayer(LegalText), searchResults?.maxPageNumberReached ?: false)
    return getLayer(MaxPageReached)
  }

  override fun onCreateViewHolder(
    viewGroup: ViewGroup,
    viewType: Int,
    display: Display,
    onClick: (SearchActionCell) -> Unit,
    onSaveSearchClicked: () -> Unit,
    onLegalTextClicked: () -> Unit
  ): RecyclerView.ViewHolder {
    // Chooses between list and card variants for the feedback prompts, content card, promo and
    // compose headers.
    val isListDisplay = display == Display.LIST
    val context = viewGroup.context
    val inflater = LayoutInflater.from(context)
    // Most branches pad the view using showSeparatorForType and then wrap it with
    // createViewHolder. fullSpan is added for the up-to-date cell, hints, legal text, content
    // card, profile prompts and max page notice.
    return when (viewType) {
      Ajour.viewType -> {
        val layout = R.layout.foundation_result_list_item_up_to_date
        val view = inflater.inflate(layout, viewGroup, false)
        view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
        view.createViewHolder().fullSpan()
      }
      SaveSearchHintHeader.viewType -> {
        // Views built in code get StaggeredGridLayoutManager layout params explicitly, since
        // nothing inflates them against the parent.
        val view = SearchHintView(context).apply {
          layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
        }
        view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
        view.createViewHolder().fullSpan()
      }
      LegalText.viewType -> {
        val view = ComposeView(context).apply {
          layoutParams = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
          setContent {
            SearchLegalHeader(
              onLegalTextClicked = onLegalTextClicked
            )
          }
        }
        view.applyItemContainerPadding(display, false, showSeparatorForType(viewType))
        view.createViewHolder().fullSpan()
      }
      LegacyFeedback.viewType -> {
        val layout = if (isListDisplay) {
          R.layout.foundation_feedback_prompt_item_list
        } else {
          R.layout.foundation_feedback_prompt_item_card
        }
        val view = inflater.inflate(layout, viewGroup, false)
        view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
        view.createViewHolder()
      }
      RatingFeedback.viewType -> {
        val view = ComposeView(context).apply {
          setContent {
            // The list or card rating item is chosen inside the composition, from the display
            // captured when the holder is created.
            when (isListDisplay) {
              true -> RatingFeedbackListItem()
              false -> RatingFeedbackCardItem()
            }
          }
        }
        view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
        view.createViewHolder()
      }
      SearchContentCard.viewType -> {
        val view = ComposeView(context)
        view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
        view.fullSpanCompose(isListDisplay)
        view.createViewHolder().fullSpan()
      }
      JobPromo.viewType -> {
        // Each promo holder gets its own provider, built from the parent's context. This view gets
        // no item container padding.
        val searchFeedbackProvider = SearchFeatureProviderImpl(viewGroup.context)
        val view = SearchFeatureFeedbackView(
          inflater.context,
          isListDisplay,
          searchFeedbackProvider
        ).apply {
          layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
          )
        }
        view.createViewHolder()
      }
      CandidateProfileOnboarding.viewType -> {
        val view = inflater.inflate(
          com.oblera.nmp.job.search.R.layout.job_result_list_job_onboarding_entry_list_item,
          viewGroup,
          false
        )
        // The button forwards CandidateProfileOnboarding through onClick, leaving the action
        // itself to the caller.
        view.findViewById<View>(com.oblera.nmp.job.search.R.id.create_job_profile_button)
          .setOnClickListener { onClick(CandidateProfileOnboarding) }
        view.createViewHolder().fullSpan()
      }
      CandidateProfileValueProp.viewType -> {
        val view = inflater.inflate(
          com.oblera.nmp.job.search.R.layout.job_result_list_job_profile_value_proposition_list_item,
          viewGroup,
          false
        )
        // Hiding calls hideJobProfileValueProp, which both persists the choice and disables the
        // layer.
        view.findViewById<View>(com.oblera.nmp.job.search.R.id.hide_item)
          .setOnClickListener { hideJobProfileValueProp() }
        view.createViewHolder().fullSpan()
      }
      MaxPageReached.viewType -> {
        val view = inflater.inflate(R.layout.foundation_result_list_max_page_reached, viewGroup, false)
        view.findViewById<View>(R.id.max_page_change_search).setOnClickListener { onClick(MaxPageReached) }
        view.createViewHolder().fullSpan()
      }
      JobAggregatedAdsActionHeader.viewType -> {
        val view = ComposeView(context).apply {
          setContent {
            FinnTheme {
              // The save search box is removed when it's closed
              var showSaveSearchDynamicHint by remember { mutableStateOf(true) }
              if (showSaveSearchDynamicHint) {
                SaveSearchBox(
                  modifier = Modifier.padding(
                    horizontal = FinnTheme.dimensions.paddingMedium,
                    vertical = FinnTheme.dimensions.paddingSmall
                  ),
                  onSaveSearchClicked = onSaveSearchClicked,
                  onCloseClicked = { showSaveSearchDynamicHint = !showSaveSearchDynamicHint }
                )
              }
            }
          }
        }
        view.fullSpanCompose(isListDisplay)
        view.createViewHolder()
      }
      JobAggregatedAdsTitleHeader.viewType -> {
        val view = ComposeView(context).apply {
          setContent {
            FinnTheme {
              JobAggregatedAdsTitle()
            }
          }
        }
        view.fullSpanCompose(isListDisplay)
        view.createViewHolder()
      }
      else -> {
        // Any view type not produced by these actions is rejected here.
        throw IllegalStateException("View type $viewType is invalid search action")
      }
    }
  }

  /**
   * Stores each flag so that later layer builds reuse it, and updates the current layer at once.
   * Cells without a flag only have their layer's isEnabled changed.
   */
  override fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?) {
    when (searchActionCell) {
      LegacyFeedback -> {
        enableLegacyFeedback = enable
        getLayer(searchActionCell).isEnabled = enable
      }
      RatingFeedback -> {
        enableRatingFeedback = enable
        getLayer(searchActionCell).isEnabled = enable
      }
      SearchContentCard -> {
        enableContentCard = enable
        getLayer(searchActionCell).isEnabled = enable
      }
      JobPromo -> {
        enableJobPromo = enable
        getLayer(searchActionCell).isEnabled = enable
      }
      // Both hint cells share enableHint. The header follows enable, while the footer is
      // recomputed from shouldShowFooter and can stay hidden even when enable is true.
      SaveSearchHintFooter, SaveSearchHintHeader -> {
        enableHint = enable
        getLayer(SaveSearchHintHeader).isEnabled = enable
        getLayer(SaveSearchHintFooter).isEnabled = shouldShowFooter(searchResults)
      }
      else -> getLayer(searchActionCell).isEnabled = enable
    }
  }

  /**
   * Separators are drawn for every view type that isSearchAction does not recognise.
   */
  override fun showSeparatorForType(viewType: Int) = !isSearchAction(viewType)

  /**
   * Null results give a null vertical, so this returns false. In the job vertical, onboarding
   * shows only while "job-profile-active" is false or unset.
   */
  fun isJobProfileOnboardingEnabled(searchResults: SearchResults?): Boolean {
    val vertical = searchResults?.searchKey?.vertical
    return when {
      vertical != Vertical.JOB -> false
      else -> {
        // Read the job profile flag from user preferences
        val jobProfileActive = userPreferences.getBoolean("job-profile-active", false)
        !jobProfileActive
      }
    }
  }

  /**
   * Shows only in the job vertical and only when "show-job-profile-value-prop" is stored as true;
   * an unset value counts as false.
   */
  fun isJobProfileValuePropEnabled(searchResults: SearchResults?) = when (searchResults?.searchKey?.vertical) {
    Vertical.JOB -> userPreferences.getBoolean(
      "show-job-profile-value-prop",
      false
    )
    else -> false
  }

  /**
   * Writing false makes isJobProfileValuePropEnabled return false on later builds. Disabling the
   * layer hides the current cell without waiting for a rebuild.
   */
  fun hideJobProfileValueProp() {
    userPreferences.setBoolean("show-job-profile-value-prop", false)
    getLayer(CandidateProfileValueProp).isEnabled = false
  }
}
