package com.oblera.nmp.realestate.itempage.screens

import java.io.Serializable

/**
 * The id of the ad the page shows. As text it is just the number.
 */
data class AdId(val value: Long) : Serializable {
    override fun toString(): String = value.toString()
}
