/*
 * Resets the SDK's cached ad web views to an empty list when the observed lifecycle owner is
 * destroyed, as AppNexusLifecycleController does for controllers.
 */
package com.oblera.nmp.foundation.advertising.banners

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.appnexus.opensdk.utils.Settings
import java.util.ArrayList

class AppNexusLifecycleObserver : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        Settings.getSettings().setCachedAdWebView(ArrayList())
    }
}
