/*
 * Configures Glide for the whole app as an annotated AppGlideModule. In debug builds it sets
 * Glide's log level to ERROR before the base options apply. It then sends every GlideUrl load
 * through an OkHttpClient taken from Koin and adds a loader that turns UrlResolver models into
 * InputStreams.
 */
package no.fenrivex.android.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import no.fenrivex.android.AppEnvironment

import okhttp3.OkHttpClient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@GlideModule
class FinnGlideExtension : AppGlideModule(), KoinComponent {

    /**
     * The client is resolved lazily on first access in registerComponents, so Koin must provide an
     * OkHttpClient by then.
     */
    private val okHttpClient: OkHttpClient by inject()

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {

        if (AppEnvironment.isDebug()) {
            builder.setLogLevel(Log.ERROR)
        }

        super.applyOptions(context, builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The base registration runs first, so the replace below overrides any GlideUrl loader it
        // set.
        super.registerComponents(context, glide, registry)
        // OkHTTP Loader where we can specify middlewares
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
        // Url resolver for Glide
        registry.append(UrlResolver::class.java, InputStream::class.java, UrlResolverLoader.Factory())
    }
}
