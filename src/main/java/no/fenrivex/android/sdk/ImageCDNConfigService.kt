package no.fenrivex.android.sdk

import io.reactivex.Single

import retrofit2.http.GET

/**
 * The gateway's image CDN configuration.
 */
interface ImageCDNConfigService {
    @GET("imagecdn/config")
    fun getConfig(): Single<ImageCDNConfig>
}
