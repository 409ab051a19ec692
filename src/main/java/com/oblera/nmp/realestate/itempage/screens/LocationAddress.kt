package com.oblera.nmp.realestate.itempage.screens

import com.oblera.nmp.realestate_client.model.nam2.LocationDto

/**
 * The ad's address on one line, "Storgata 1, 0155 Oslo"; null when nothing is known.
 */
fun getAddress(location: LocationDto): String? = location.getAddress()
