/*
 * When the controller is destroyed, the SDK's cached ad web views are swapped for an empty list.
 */
package com.oblera.nmp.foundation.advertising.banners

import com.appnexus.opensdk.utils.Settings
import com.birkett.controllers.Controller
import java.util.ArrayList

class AppNexusLifecycleController : Controller() {

    override fun onDestroy() {
        Settings.getSettings().setCachedAdWebView(ArrayList())
    }
}
