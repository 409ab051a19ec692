package no.fenrivex.recommerce.camera.navigation

import android.content.Context
import android.net.Uri
import no.fenrivex.android.domain.AdInType

/**
 * Where the camera goes on: the editor with the photos taken, or adding photos without the camera.
 */
interface RecommerceCameraNavigator {
    fun onRecommerceCameraCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photoUris: ArrayList<Uri>?,
        fromCamera: Boolean,
        defaultValues: Map<String, Any>?,
    )

    fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType)
}
