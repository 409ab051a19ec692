/*
 * Action cell placed in a footer layer, with generated ids.
 */
package com.oblera.nmp.foundation.search.actions

object SaveSearchHintFooter : SearchActionCell(
    position = SearchActionPosition.End
)
