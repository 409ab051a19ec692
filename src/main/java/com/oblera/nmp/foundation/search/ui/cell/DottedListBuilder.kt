/*
 * A SeparatedListBuilder whose separator is a bullet with a space on each side.
 */
package com.oblera.nmp.foundation.search.ui.cell

class DottedListBuilder : SeparatedListBuilder(" • ")
