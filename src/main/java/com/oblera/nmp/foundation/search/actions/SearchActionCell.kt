/*
 * Base action cell whose default ids are drawn from SearchActionsIdManager at construction; a null
 * position means createLayer builds no layer.
 */
package com.oblera.nmp.foundation.search.actions

open class SearchActionCell(
    val viewType: Int = SearchActionsIdManager.generateViewTypeId(),
    val itemId: Long = SearchActionsIdManager.generateItemId(),
    val position: SearchActionPosition? = null
)
