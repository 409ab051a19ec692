/*
 * Wires a stepper-style filter into the filter screen: populateView sets up the collapsed
 * top-level row, and recreateView builds the Stepper shown once that row is opened. A row click
 * asks the presenter to open this builder's view with the filter's selectionId and the flag true.
 * Each value change on the stepper is turned into a selection by the filter and handed to the
 * presenter.
 */
package no.fenrivex.charcoal.controllers.viewbuilder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.FilterPresenter
import no.fenrivex.charcoal.controllers.filter.StepperFilter
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemView
import no.fenrivex.charcoal.ui.filter.stepper.Stepper

class StepperFilterTopLevelViewBuilder(val filter: StepperFilter) :
  TopLevelFilterViewBuilder {

  override fun populateView(
    topLevelView: TopLevelItemView,
    inflater: LayoutInflater,
    viewGroup: ViewGroup,
    presenter: FilterPresenter
  ) {
    topLevelView.visibility = View.VISIBLE
    topLevelView.label = filter.title
    topLevelView.topLevelCloseButtonListener = { presenter.removeAppliedFilterSelections(it) }
    // The presenter always gets the chip first; if the chip's navigation stack is empty, the row's
    // click listener below is then fired too, which opens this filter's view.
    topLevelView.onChipClicked = {
      presenter.navigateToFilterFromChip(it)
      if (it.navigationStack.isEmpty()) {
        topLevelView.callOnClick()
      }
    }
    topLevelView.setOnClickListener {
      presenter.navigateToFilterView(filter.title, this, filter.selectionId, true)
    }
  }

  override fun recreateView(
    inflater: LayoutInflater,
    viewGroup: ViewGroup,
    presenter: FilterPresenter
  ): Stepper {
    val stepperFilter = inflater.inflate(R.layout.stepper_filter, viewGroup, false) as Stepper
    stepperFilter.setMinIndex(filter.minValue)
    stepperFilter.setMaxIndex(filter.maxValue)
    // Labels append the filter's suffix to the raw value, e.g. value 3 with suffix "+" shows "3+".
    stepperFilter.onGenerateLabel { "$it${filter.suffix}" }
    stepperFilter.setOnValueChanged {
      presenter.onSelectionAdded(filter.createSelection(it))
    }
    return stepperFilter
  }
}
