/*
 * Action cell affixed at index 10 through an AffixLayer.
 */
package com.oblera.nmp.foundation.search.actions

object SearchContentCard : SearchActionCell(
    position = SearchActionPosition.Index(10)
)
