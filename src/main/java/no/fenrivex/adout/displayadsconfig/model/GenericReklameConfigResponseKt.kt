/*
 * Builds AppNexusData for one placement from a config response, merging the two keyword maps and
 * turning allowed formats into per-format flags.
 */
@file:JvmName("GenericReklameConfigResponseKt")

package no.fenrivex.adout.displayadsconfig.model

import no.fenrivex.adout.banners.model.AppNexusData

fun GenericReklameConfigResponse.toAppNexusData(placement: Placement) = AppNexusData().also { data ->
  data.memberId = memberId
  data.inventoryCode = placement.inventoryCode ?: ""
  data.sizes = placement.sizes
  // Placement keywords win on a shared key, and null response keywords make the result null.
  data.reklameApiKeywords = keywords?.let { it + placement.keywords }
  // A null disablePsa leaves the default; otherwise public service announcements are served only
  // when it is false.
  disablePsa?.let { data.shouldServePublicServiceAnnouncements = !it }

  // Flags are only ever set to true, so UNKNOWN or an empty list leaves all three as they are.
  if (placement.allowedFormats.isNotEmpty()) {
    if (placement.allowedFormats.contains(Format.BANNER)) {
      data.shouldAllowBanner = true
    }

    if (placement.allowedFormats.contains(Format.NATIVE)) {
      data.shouldAllowNative = true
    }

    if (placement.allowedFormats.contains(Format.VIDEO)) {
      data.shouldAllowVideo = true
    }
  }
}
