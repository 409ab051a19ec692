// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared

import io.refiner.shared.api.Environment

/** What the SDK tells the service about the platform it runs on. */
interface AppInfo {
    val appId: String
    val environment: Environment
    val platform: String
    val osVersion: String
    val sdkVersion: String
}
