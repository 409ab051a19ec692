/*
 * Cell fixed at index 2, numbered one below JobPromo.
 */
package no.fenrivex.android.search.actions

object MotorPromo : SearchActionCell(
    JobPromo.viewType - 1,
    JobPromo.itemId - 1L,
    SearchActionPosition.Index(2)
)
