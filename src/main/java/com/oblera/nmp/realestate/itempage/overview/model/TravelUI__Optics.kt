/*
 * Builds Arrow optics that read and replace the walk, drive, air, transit and bike fields of
 * TravelUI, each a nullable PoiTravelUI. Setters go through copy, so the source value stays
 * unchanged and setting null clears that mode. The companion lenses are the base; the generic
 * extensions append one to an optic already focused on a TravelUI, and the result keeps that
 * optic's kind.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import arrow.optics.PLens
import arrow.optics.POptional
import arrow.optics.PTraversal

/**
 * A custom getter, so each read of this property builds a new PLens instead of caching one.
 */
val TravelUI.Companion.walk: PLens<
TravelUI,
TravelUI,
PoiTravelUI?,
PoiTravelUI?> get() = PLens(
get = { it.walk },
set = { a, b -> a.copy(walk = b) })

val TravelUI.Companion.drive: PLens<
TravelUI,
TravelUI,
PoiTravelUI?,
PoiTravelUI?> get() = PLens(
get = { it.drive },
set = { a, b -> a.copy(drive = b) })

val TravelUI.Companion.air: PLens<
TravelUI,
TravelUI,
PoiTravelUI?,
PoiTravelUI?> get() = PLens(
get = { it.air },
set = { a, b -> a.copy(air = b) })

val TravelUI.Companion.transit: PLens<
TravelUI,
TravelUI,
PoiTravelUI?,
PoiTravelUI?> get() = PLens(
get = { it.transit },
set = { a, b -> a.copy(transit = b) })

val TravelUI.Companion.bike: PLens<
TravelUI,
TravelUI,
PoiTravelUI?,
PoiTravelUI?> get() = PLens(
get = { it.bike },
set = { a, b -> a.copy(bike = b) })

/**
 * Given an outer lens from S to its TravelUI, outer.walk reads S's walk entry and sets it by
 * rebuilding both levels.
 */
val <S>PLens<S, S,
TravelUI,
TravelUI>.walk: PLens<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.walk

/**
 * When the optional's focus is absent, get finds nothing and set returns S unchanged.
 */
val <S>POptional<S, S,
TravelUI,
TravelUI>.walk: POptional<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.walk

/**
 * A traversal over several TravelUI values reads or modifies the walk entry in each of them.
 */
val <S>PTraversal<S, S,
TravelUI,
TravelUI>.walk: PTraversal<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.walk

val <S>PLens<S, S,
TravelUI,
TravelUI>.drive: PLens<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.drive

val <S>POptional<S, S,
TravelUI,
TravelUI>.drive: POptional<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.drive

val <S>PTraversal<S, S,
TravelUI,
TravelUI>.drive: PTraversal<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.drive

val <S>PLens<S, S,
TravelUI,
TravelUI>.air: PLens<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.air

val <S>POptional<S, S,
TravelUI,
TravelUI>.air: POptional<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.air

val <S>PTraversal<S, S,
TravelUI,
TravelUI>.air: PTraversal<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.air

val <S>PLens<S, S,
TravelUI,
TravelUI>.transit: PLens<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.transit

val <S>POptional<S, S,
TravelUI,
TravelUI>.transit: POptional<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.transit

val <S>PTraversal<S, S,
TravelUI,
TravelUI>.transit: PTraversal<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.transit

val <S>PLens<S, S,
TravelUI,
TravelUI>.bike: PLens<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.bike

val <S>POptional<S, S,
TravelUI,
TravelUI>.bike: POptional<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.bike

/**
 * The same composition as the other traversals, aimed at bike.
 */
val <S>PTraversal<S, S,
TravelUI,
TravelUI>.bike: PTraversal<S, S,
PoiTravelUI?,
PoiTravelUI?> get() = this + TravelUI.bike
