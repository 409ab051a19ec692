package com.oblera.nmp

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start command (not one of the tests): the backend stand-in, then the app as a device starts it,
 * NmpApplication and NmpActivity by the launcher intent, or by a VIEW intent of the link given as -Dlink=URL.
 * After -Dseconds=N (default 10) it writes what the screen shows: target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val activity = launch(System.getProperty("link")?.takeIf { it.isNotBlank() }).get()
        idle(System.getProperty("seconds")?.toIntOrNull() ?: 10)
        val out = File("target/start").apply { mkdirs() }
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        File(out, "screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "texts.txt").writeText(activity.texts().joinToString("\n", postfix = "\n"))
        println("The screen: ${File(out, "screen.png").absolutePath}\nIts texts (${File(out, "texts.txt").absolutePath}):")
        println(activity.texts().joinToString("\n") { "  $it" })
    }
}
