/*
 * Sets a user's profile avatar from picked images. Each Uri from the given stream is decoded into
 * a Bitmap on the IO scheduler. The stream is then composed with the upload handler, aimed at the
 * gateway avatar endpoint with service, client-id and authorization headers. Success runs the
 * caller's block, and any error shows a failure toast.
 */
package no.fenrivex.mypage

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.androidutils.toast
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.camera.utils.UploadImageQueryHandler

class ProfileImageImporter(
    private val app: Application,
    private val uploadQueryHandler: UploadImageQueryHandler,
    private val spidInfo: SpidInfo
) {
    /**
     * Overwritten with the image decoded from each emitted Uri, so it holds only the latest one.
     */
    private var bitmap: Bitmap? = null

    fun profileImport(observable: Observable<Uri>, successBlock: () -> Unit): Disposable {
        val url = AppEnvironment.gwServer + "v2/me/avatar"
        // If spidInfo has no authentication header, Authorization is sent as an empty string and
        // the request is still built.
        val headers = mapOf(
            "FINN-GW-SERVICE" to "trust-profile-api",
            "X-Client-Id" to AppVersion.packageName + "-" + AppVersion.versionName,
            "Authorization" to spidInfo.authenticationHeader.orElse("")
        )

        return observable.compose(extractBitmap())
            .compose(uploadQueryHandler.uploadBitmap(url, headers, false, "avatar"))
            .subscribe({
                successBlock()
            }, {
                app.toast(R.string.profile_picture_update_failure)
            })
    }

    private fun extractBitmap(): ObservableTransformer<Uri, Uri> {
        return ObservableTransformer { uriObservable: Observable<Uri> ->
            uriObservable
                .observeOn(Schedulers.io())
                .map { uri ->
                    try {
                        // The Uri itself is passed on unchanged; only this field receives the
                        // decoded image.
                        bitmap = MediaStore.Images.Media.getBitmap(app.contentResolver, uri)
                        uri
                    } catch (exception: IOException) {
                        // Throwing here ends the stream with an error, which reaches the toast
                        // handler in profileImport.
                        throw IllegalStateException(exception)
                    }
                }
        }
    }
}
