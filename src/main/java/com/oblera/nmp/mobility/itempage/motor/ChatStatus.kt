/*
 * A chat's state: online, offline, still loading, or failed.
 */
package com.oblera.nmp.mobility.itempage.motor

enum class ChatStatus {
    ONLINE, OFFLINE, LOADING, ERROR
}
