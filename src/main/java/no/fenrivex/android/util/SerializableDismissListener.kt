package no.fenrivex.android.util

import android.content.DialogInterface

import java.io.Serializable

/**
 * A dismiss listener that can be kept in a fragment's arguments.
 */
interface SerializableDismissListener : DialogInterface.OnDismissListener, Serializable
