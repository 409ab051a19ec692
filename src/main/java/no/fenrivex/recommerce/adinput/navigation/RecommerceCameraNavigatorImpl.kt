package no.fenrivex.recommerce.adinput.navigation

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.navController
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.set
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.camera.navigation.RecommerceCameraNavigator

/**
 * From the camera into the recommerce ad input graph: the editor opens with the photos taken and
 * the category and attributes the camera suggested.
 */
class RecommerceCameraNavigatorImpl : RecommerceCameraNavigator {

    override fun onRecommerceCameraCompleted(
        context: Context,
        adId: Long,
        adType: AdInType,
        photoUris: ArrayList<Uri>?,
        fromCamera: Boolean,
        defaultValues: Map<String, Any>?,
    ) {
        val params = AdInputEditorParams(
            adId = adId,
            adType = adType,
            defaultValues = defaultValues,
            imageUris = photoUris?.map { it.toString() },
            didComeFromRecommerceItemCreationFlow = fromCamera,
        )
        // Navigating to the graph hands the arguments to its start destination, the editor.
        context.navController().navigate(R.id.recommerce_adinput_graph, bundleOf("params" to params))
    }

    override fun goToPhotoUpload(context: Context, adId: Long, adType: AdInType) {
        context.getNavigator().set(context, AdInputScreens.RecommerceAddPhotos(adType = adType, adId = adId))
    }
}
