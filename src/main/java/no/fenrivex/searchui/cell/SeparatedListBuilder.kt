/*
 * Joins non-blank text parts with a separator and returns null when no part was added.
 */
package no.fenrivex.searchui.cell

open class SeparatedListBuilder(private val separator: String) {
	/**
	 * Stays null until the first part is added, which is how build can return null instead of an
	 * empty string.
	 */
	private var builder: StringBuilder? = null

	fun add(integer: Number?, fmt: Number.() -> String) = apply {
		if (integer == null) return@apply
		add(fmt(integer))
	}

	fun add(str: CharSequence?) = apply {
		if (str.isNullOrBlank()) return@apply
		// The separator goes only between parts, so "a", null, "b" with ", " gives "a, b".
		if (builder == null) builder = StringBuilder() else builder?.append(separator)
		builder?.append(str)
	}

	fun <T : CharSequence> addAll(strings: List<T>?) = apply {
		strings?.forEach {
			add(it)
		}
	}

	fun build() = builder?.toString()
}
