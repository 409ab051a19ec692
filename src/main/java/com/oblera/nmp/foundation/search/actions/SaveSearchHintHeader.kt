/*
 * Action cell placed in a header layer, with generated ids.
 */
package com.oblera.nmp.foundation.search.actions

object SaveSearchHintHeader : SearchActionCell(
    position = SearchActionPosition.Start
)
