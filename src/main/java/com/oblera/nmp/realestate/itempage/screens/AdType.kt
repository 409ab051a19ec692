package com.oblera.nmp.realestate.itempage.screens

import java.io.Serializable

/**
 * The ad type as the server names it, for example "realestate-letting".
 */
data class AdType(val value: String) : Serializable {
    override fun toString(): String = value
}
