/*
 * Client ids per page kind, passed to each search ad controller.
 */
package no.fenrivex.adout.afsh

enum class AFShClient(val id: String) {
  SEARCH_RESULT_PAGE("vert-pla-mobile-app-scm-finn-no-srp"),
  OBJECT_PAGE("vert-pla-mobile-app-scm-finn-no-pdp"),
  CATEGORY_PAGE("vert-pla-mobile-app-scm-finn-no-cat")
}
