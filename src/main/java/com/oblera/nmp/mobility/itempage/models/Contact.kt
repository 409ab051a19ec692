package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * The ad's contact block; the page reads the contacts from the ad's metadata, not from here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Contact : Serializable
