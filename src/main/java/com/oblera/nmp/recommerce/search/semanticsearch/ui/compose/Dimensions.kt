/*
 * Shared sizes for the semantic search UI; the width weights 0.57 and 0.43 add up to 1, splitting
 * a row between a primary image and secondary images.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.ui.unit.dp

internal const val relatedSearchPrimaryImageWidthWeight = 0.57f
internal const val relatedSearchSecondaryImagesHeightWeight = 0.5f
internal const val relatedSearchSecondaryImagesWidthWeight = 0.43f
internal val relatedSearchCardWidth = 200.dp
internal val relatedSearchImageHeight = 134.dp
internal val relatedSearchImageSpace = 1.dp
internal val errorGraphicSize = 180.dp
