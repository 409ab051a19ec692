/*
 * Groups a map style and a disk cache into one value that Compose treats as immutable.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.MapStyleOptions
import okhttp3.internal.cache.DiskLruCache

@Immutable
data class OverviewMap(
    val mapStyle: MapStyleOptions,
    val cache: DiskLruCache
)
