/*
 * Declares the motor promo search action cell, with position Index(2).
 */
package com.oblera.nmp.mobility.search.actions

import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchActionPosition

object MotorPromo : SearchActionCell(position = SearchActionPosition.Index(2))
