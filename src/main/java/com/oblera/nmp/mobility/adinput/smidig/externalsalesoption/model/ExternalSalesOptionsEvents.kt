/*
 * The one-off events of the external sales options screen.
 */
package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model

sealed class ExternalSalesOptionsEvents {
    data class OpenUrl(val url: String) : ExternalSalesOptionsEvents()
}
