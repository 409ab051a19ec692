/*
 * An Event carrying an ad's id, type, finished photos and default values, each with a default.
 */
package no.fenrivex.recommerce.camera

import no.fenrivex.android.domain.AdInType
import no.fenrivex.recommerce.camera.models.PhotoDone

data class Proceed(
    val adId: Long = -1L,
    val adType: AdInType = AdInType.UNKNOWN,
    val photos: List<PhotoDone>? = null,
    val defaultValues: Map<String, Any>? = null
): Event
