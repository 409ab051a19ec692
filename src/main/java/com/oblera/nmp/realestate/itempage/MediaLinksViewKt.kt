/*
 * Gets an item page's media link list from the cell under MEDIA_LINKS_KEY, using its first
 * MediaLinks content. It gives null when the results, the cell or that content is missing.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.models.MediaLinkListData
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.realestate.itempage.results.content.CellContent

fun ObjectResults?.extractMediaLinkAttributes(): MediaLinkListData? =
    this?.get(MediaLinksView.MEDIA_LINKS_KEY)?.content?.filterIsInstance<CellContent.MediaLinks>()?.map { it.data }?.firstOrNull()
