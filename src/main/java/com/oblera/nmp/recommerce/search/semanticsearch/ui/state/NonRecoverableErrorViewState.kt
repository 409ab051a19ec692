package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.fenrivex.dna.R

/**
 * Has one button text, unlike RecoverableErrorViewState; the graphic and button text come from
 * no.fenrivex.dna.R, the other strings from the search module.
 */
data class NonRecoverableErrorViewState(
    @DrawableRes override val errorGraphic: Int = R.drawable.nmp_error_graphic,
    @StringRes override val titleRes: Int = com.oblera.nmp.recommerce.search.R.string.recommerce_semantic_search_error_title_non_recoverable,
    @StringRes override val descriptionRes: Int = com.oblera.nmp.recommerce.search.R.string.recommerce_semantic_search_error_description_non_recoverable,
    @StringRes val primaryButtonTextRes: Int = R.string.branded_recommerce_go_to_search,
) : SemanticSearchErrorViewState
