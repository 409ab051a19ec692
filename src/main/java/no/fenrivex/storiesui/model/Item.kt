package no.fenrivex.storiesui.model

/**
 * Item base sealed class
 * Each of the child classes represent an item in the story.
 */
sealed class Item(open val id: String)
