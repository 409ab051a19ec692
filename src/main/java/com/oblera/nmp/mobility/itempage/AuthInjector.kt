/*
 * Supplies an Auth instance on demand by resolving it from the Koin scope given at construction.
 */
package com.oblera.nmp.mobility.itempage

import no.fenrivex.android.auth.Auth

import org.koin.core.scope.Scope

internal class AuthInjector(private val scope: Scope): Function0<Auth> {
    override fun invoke(): Auth = scope.get()
}
