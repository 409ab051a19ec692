/*
 * Groups a title and text with a list of package sizes, all empty by default.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

data class PackageSizesData(
    val title: String = "",
    val text: String = "",
    val sizes: List<SizeData> = listOf()
)
