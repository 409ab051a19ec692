package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PPrism
import arrow.optics.Prism

/**
 * getOption yields none unless the state is Success, so setting through it leaves Loading and Error
 * unchanged.
 */
val OverviewState.Companion.success: PPrism<OverviewState, OverviewState, OverviewState.Success, OverviewState.Success>
  get() =
    Prism(
      getOption = OverviewStateSuccessMatch,
      reverseGet = { it }
    )
