/*
 * Holds a current and a previous index as one immutable value with data-class equality.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.state

data class IndexHolder(
    val currentIndex: Int,
    val previousIndex: Int,
)
