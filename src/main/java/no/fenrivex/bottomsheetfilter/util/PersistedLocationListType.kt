/*
 * Type token that lets Jackson read a nullable LinkedList of nullable LocationSearchItem and keep
 * its generic type.
 */
package no.fenrivex.bottomsheetfilter.util

import com.fasterxml.jackson.core.type.TypeReference

import java.util.LinkedList

import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem

class PersistedLocationListType : TypeReference<LinkedList<LocationSearchItem?>?>()
