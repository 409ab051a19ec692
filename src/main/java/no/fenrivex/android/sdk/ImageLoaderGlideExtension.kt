/*
 * Registers with Glide so that every GlideUrl fetch goes through the OkHttp client that Koin
 * provides, and so that UrlResolver models can be loaded. A UrlResolver is first turned into a
 * GlideUrl, which then travels the same OkHttp path.
 */
package no.fenrivex.android.sdk

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.InputStream

/**
 * Replace glide image loader with OkHttp, using the OkHttp client provided by Koin
 */
@GlideModule
class ImageLoaderGlideExtension : LibraryGlideModule(), KoinComponent {

    /**
     * Lazily resolved from Koin on first access, here inside registerComponents.
     */
    private val okHttpClient: OkHttpClient by inject()

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(okHttpClient)
        )
        // Appended rather than replaced, because Glide has no UrlResolver loader to override.
        registry.append(
            UrlResolver::class.java,
            InputStream::class.java,
            UrlResolverLoader.Factory()
        )
    }
}
