/*
 * Defines the emoji codes and attachment colours used in Slack messages. It also defines lookup
 * maps from status names and brands, and brand-specific default emojis chosen from CurrentBrand.
 */
package no.ralrizo.search.slack

import no.ralrizo.search.Brand
import no.ralrizo.search.CurrentBrand

const val EMOJI_BAD     = ":red_dot:"
const val EMOJI_WEAK    = ":orange_:"
const val EMOJI_GOOD    = ":green_dot:"
const val EMOJI_UNKNOWN = ":blue_dot:"
const val EMOJI_MUTED   = ":no_bell:"
const val EMOJI_SKIPPED = ":grey-bird:"

const val COLOUR_RED    = "#A64A4A"
const val COLOUR_ORANGE = "#E6903A"
const val COLOUR_GREEN  = "#A2BE53"
const val COLOUR_BLUE   = "#3B539F"
const val COLOUR_GREY   = "#989898"

const val EMOJI_SEARCH       = ":team-search:"
const val EMOJI_SEARCH_FINN  = ":team-search-finn:"
const val EMOJI_SEARCH_BLOCKET  = ":team-search-blocket:"
const val EMOJI_SEARCH_DBA  = ":team-search-dba:"
const val EMOJI_SEARCH_TORI  = ":team-search-tori:"

const val EMOJI_FINN   = ":finn:"
const val EMOJI_DBA    = ":dba-transparent:"
const val EMOJI_BLOCKET    = ":blocket:"
const val EMOJI_TORI   = ":tori3tori:"
const val EMOJI_MILLION   = ":b-onemillion:"
const val EMOJI_MAILBOX   = ":mailbox_with_mail:"
const val EMOJI_UNICORN   = ":unicorn_face_big:"

/**
 * Both status maps use the same six keys, so a status found in one is found in the other; MUTED
 * and SKIPPED share the grey colour.
 */
val STATUS_EMOJIS = mapOf("BAD" to EMOJI_BAD, "WEAK" to EMOJI_WEAK, "GOOD" to EMOJI_GOOD, "UNKNOWN" to EMOJI_UNKNOWN, "MUTED" to EMOJI_MUTED, "SKIPPED" to EMOJI_SKIPPED)
val STATUS_COLOURS = mapOf("BAD" to COLOUR_RED, "WEAK" to COLOUR_ORANGE, "GOOD" to COLOUR_GREEN, "UNKNOWN" to COLOUR_BLUE, "MUTED" to COLOUR_GREY, "SKIPPED" to COLOUR_GREY)
val BRAND_EMOJIS = mapOf(Brand.DBA to EMOJI_DBA, Brand.FINN to EMOJI_FINN, Brand.TORI to EMOJI_TORI, Brand.BLOCKET to EMOJI_BLOCKET)

/**
 * Top-level vals are computed once, when this file's properties are first initialized, from
 * CurrentBrand.brand at that moment, so the brand must be set before any of them is first read.
 * The when has no else branch, so every Brand value needs a case here to compile.
 */
val BRANDED_SEARCH_EMOJI: String =
    when (CurrentBrand.brand) {
        Brand.TORI   -> EMOJI_SEARCH_TORI
        Brand.FINN   -> EMOJI_SEARCH_FINN
        Brand.DBA    -> EMOJI_SEARCH_DBA
        Brand.BLOCKET    -> EMOJI_BLOCKET
    }

val BRANDED_EMOJI: String =
    when (CurrentBrand.brand) {
        Brand.TORI   -> EMOJI_TORI
        Brand.FINN   -> EMOJI_FINN
        Brand.DBA    -> EMOJI_DBA
        Brand.BLOCKET    -> EMOJI_BLOCKET
    }

/**
 * Starts with a newline and contains more, so postMessage treats it as multiline: it adds no
 * timestamp prefix and puts pings on a separate line.
 */
val EMOJI_MEGA_PARROT = "\n" +
        ":megacongaparrot1:" + ":megacongaparrot2:" + ":megacongaparrot3:\n" + 
        ":megacongaparrot4:" + ":megacongaparrot5:" + ":megacongaparrot6:\n" +
        ":megacongaparrot7:" + ":megacongaparrot8:" + ":megacongaparrot9:"
