/*
 * Repository keyed by String, serving Trade lists with no added behaviour.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.model.Repository

class PrivateFeedbackRepository : Repository<String, List<Trade>>()
