/*
 * Holds the search action cells as one mutable top-level list in the order written here; because
 * it is mutable, any code can change its contents or order.
 */
package no.fenrivex.android.search.actions

val searchActions = mutableListOf<SearchActionCell>(
    LegalText,
    SaveSearchHintHeader,
    SaveSearchHintFooter,
    LegacyFeedback,
    RatingFeedback,
    SearchContentCard,
    Ajour,
    MaxPageReached,
    JobPromo,
    MotorPromo,
    BapRefurbishedElectronics,
    CandidateProfileOnboarding,
    CandidateProfileValueProp,
    EndOfSearchFiksFerdigHeader,
    EndOfSearchFiksFerdigFooter
)
