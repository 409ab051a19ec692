/*
 * Action cell affixed at index 12 through an AffixLayer.
 */
package com.oblera.nmp.foundation.search.actions

object RatingFeedback : SearchActionCell(
    position = SearchActionPosition.Index(12)
)
