// Part of the backend stand-in (Backend.kt): the camera's own calls.
package backend

object CameraRoutes : Route {
    override fun answer(call: Call, state: State): Reply? {
        return null
    }
}
