/*
 * Label reduced to its id and type, as the converter builds it.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

data class LabelModel(
    val id: String,
    val type: String? = null,
)
