/*
 * Action cell with generated ids and no position, so createLayer returns null for it.
 */
package com.oblera.nmp.foundation.search.actions

object Ajour : SearchActionCell()
