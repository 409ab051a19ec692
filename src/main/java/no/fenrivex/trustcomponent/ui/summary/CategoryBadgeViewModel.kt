package no.fenrivex.trustcomponent.ui.summary

import no.fenrivex.trustcomponent.model.ScoreCategory

/**
 * A badge in the trust summary; a null category is the general badge for a high overall score.
 */
data class CategoryBadgeViewModel(val scoreCategory: ScoreCategory?)
