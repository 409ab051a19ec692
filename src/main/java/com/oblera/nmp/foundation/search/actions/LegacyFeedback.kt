/*
 * Action cell affixed at index 11 through an AffixLayer.
 */
package com.oblera.nmp.foundation.search.actions

object LegacyFeedback : SearchActionCell(
    position = SearchActionPosition.Index(11)
)
