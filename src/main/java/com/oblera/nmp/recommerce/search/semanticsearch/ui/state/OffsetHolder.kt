/*
 * Holds a current and a previous offset as one immutable value with data-class equality.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

data class OffsetHolder(
    val currentOffset: Int,
    val previousOffset: Int,
)
