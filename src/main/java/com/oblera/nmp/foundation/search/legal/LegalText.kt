/*
 * Holds an ordered list of title and body sections.
 */
package com.oblera.nmp.foundation.search.legal

data class LegalText(val sections:List<LegalSection>)
