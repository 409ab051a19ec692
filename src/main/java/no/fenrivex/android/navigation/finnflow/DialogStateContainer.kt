/*
 * Holds a nullable, mutable DialogState inside one shareable object.
 */
package no.fenrivex.android.navigation.finnflow

data class DialogStateContainer(
    var dialogState: DialogState?,
)
