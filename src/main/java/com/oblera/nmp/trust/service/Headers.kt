/*
 * Holds the client id: package name and version name joined by a hyphen, computed once.
 */
package com.oblera.nmp.trust.service

import no.fenrivex.android.appversion.AppVersion

internal object Headers {
    internal val clientIdHeader = "${AppVersion.getPackageName()}-${AppVersion.getVersionName()}"
}
