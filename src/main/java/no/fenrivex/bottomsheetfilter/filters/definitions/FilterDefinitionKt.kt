/*
 * Declares an empty class with no members, constructor or behavior.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

class FilterDefinitionKt
