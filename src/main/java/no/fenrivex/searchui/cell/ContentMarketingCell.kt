/*
 * Cell with view type 14 that overrides nothing else, so its adId stays NO_AD_ID.
 */
package no.fenrivex.searchui.cell

class ContentMarketingCell : Cell() {
  override val viewType = 14
}
