// Part of the backend stand-in (Backend.kt): the shell's own calls (consent, hybrid pages) and, on the image host,
// a held user's picture (the avatar that the bottom bar shows), drawn in a colour of its own from the user's id.
package backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object ShellRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "img", "users/{file}")?.let {
            val user = state.find("users", "image", "img/users/${it["file"]}") ?: return null
            val image = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
            val colour = user.path("id").asText().hashCode() and 0xffffff
            for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, colour)
            return Reply(200, ByteArrayOutputStream().also { out -> ImageIO.write(image, "png", out) }.toByteArray(), "image/png")
        }
        return null
    }
}
