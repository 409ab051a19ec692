/*
 * Fetches map tiles as PNG bytes through a disk cache. getTile builds a cache key and a URL from
 * tile type, zoom and x/y, and returns the cached bytes when a snapshot exists. Otherwise it
 * downloads the tile, stores it in the DiskLruCache and returns it. Any failure is logged,
 * reported and turned into null.
 */
package no.fenrivex.map

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.oblera.nmp.android.log.NmpLog

import java.net.MalformedURLException
import java.net.URL

import no.fenrivex.android.util.crashes.AssertUtils

import okhttp3.internal.cache.DiskLruCache

import okio.Buffer
import okio.buffer

class FinnTileFetcher(private val cache: DiskLruCache, private val tileType: String) {

    val tileSize = 512

    private fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
        try {
            return URL("https://maptiles.nordmap.example/tileService/1.0.3/$tileType/$zoom/$x/$y@2x.png")
        } catch (e: MalformedURLException) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * For tileType "base", zoom 5, x 17 and y 9 this yields "base-5-17-9", used as the
     * DiskLruCache key.
     */
    private fun getTileFilename(x: Int, y: Int, zoom: Int): String = "$tileType-$zoom-$x-$y"

    fun getTile(x: Int, y: Int, zoom: Int): ByteArray? {
        val filename = getTileFilename(x, y, zoom)
        val url = getTileUrl(x, y, zoom)
        return try {
            val cacheSnapshot = cache[filename]
            val cacheSource = cacheSnapshot?.getSource(0)

            if (cacheSource != null) {
                cacheSnapshot.use { cacheSource.buffer().readByteArray() }
            } else {
                val out = FirebasePerfUrlConnection.openStream(url).use { Buffer().readFrom(it) }
                val bytes = out.readByteArray()
                out.close()

                // edit can return null, for example while another edit of this key is open, and
                // then the bytes are returned without being cached.
                val editor = cache.edit(filename)
                if (editor != null) {
                    try {
                        val sink = editor.newSink(0)
                        sink.buffer().write(bytes).close()
                        sink.close()
                        editor.commit()
                    } catch (e: Throwable) {
                        // Aborting keeps a half-written entry from being committed, and the
                        // rethrow reaches the outer catch, so the caller gets null.
                        editor.abort()
                        throw e
                    }
                }
                bytes
            }
        } catch (t: Throwable) {
            NmpLog.e(this@FinnTileFetcher, t)
            AssertUtils.sendException(t)
            null
        }
    }
}
