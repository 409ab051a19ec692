/*
 * Kinds of widget action; names that fail to parse become UNKNOWN.
 */
package no.fenrivex.adinput.ad.model.action

enum class WidgetActionType {
    CLEAR,
    UNKNOWN
}
