package no.fenrivex.nmpmessaging.data.services

import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * Uploads an attachment to the storage URL handed out with the upload credentials.
 */
interface MessagingUploadService {
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("file") file: RequestBody,
    )
}
