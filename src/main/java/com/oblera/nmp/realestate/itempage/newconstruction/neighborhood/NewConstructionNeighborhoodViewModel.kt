/*
 * Pairs a neighborhood profile with the tracking vertical the view renders it under.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.neighborhood

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

data class NewConstructionNeighborhoodViewModel(val profile: NeighborhoodProfile, val pulseVertical: PulseVertical)
