/*
 * Action cell placed in a footer layer, with generated ids.
 */
package com.oblera.nmp.foundation.search.actions

object MaxPageReached : SearchActionCell(
    position = SearchActionPosition.End
)
