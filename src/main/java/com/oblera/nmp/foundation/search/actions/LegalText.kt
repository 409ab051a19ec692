/*
 * Action cell placed in a header layer, with generated ids.
 */
package com.oblera.nmp.foundation.search.actions

object LegalText : SearchActionCell(
    position = SearchActionPosition.Start
)
