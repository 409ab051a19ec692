package no.fenrivex.android.navigation.masterdetail

/**
 * The state of a list screen, kept to rebuild the list as the master pane.
 */
interface MasterDetailState
