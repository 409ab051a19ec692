/*
 * A Glide model loader that turns a UrlResolver into a concrete URL, sized to each request's
 * target, and hands the actual fetch to the GlideUrl-to-InputStream loader. The factory shares one
 * ModelCache among all the loaders it builds, so resolved GlideUrls are reused across requests.
 */
package no.fenrivex.android.sdk

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream

class UrlResolverLoader(
    loader: ModelLoader<GlideUrl, InputStream>,
    modelCache: ModelCache<UrlResolver, GlideUrl>?
) : BaseGlideUrlLoader<UrlResolver>(loader, modelCache) {

    override fun getUrl(
        resolver: UrlResolver,
        width: Int,
        height: Int,
        options: Options?
    ): String {
        // Width and height are the target size Glide asks for, passed to the resolver's CDN
        // sizing.
        return resolver.resolveUrl(width, height)
    }

    override fun handles(model: UrlResolver): Boolean {
        // Every UrlResolver model is accepted.
        return true
    }

    class Factory : ModelLoaderFactory<UrlResolver, InputStream> {
        /**
         * Holds up to 500 resolved GlideUrls, keyed by the model and its dimensions, which relies
         * on UrlResolver's equals and hashCode.
         */
        private val modelCache = ModelCache<UrlResolver, GlideUrl>(500)

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<UrlResolver, InputStream> {
            // The delegate comes from multiFactory, so it is whichever GlideUrl loader is
            // registered, such as the OkHttp one.
            return UrlResolverLoader(
                multiFactory.build(GlideUrl::class.java, InputStream::class.java),
                modelCache
            )
        }

        override fun teardown() {
            // no-op
        }
    }
}
