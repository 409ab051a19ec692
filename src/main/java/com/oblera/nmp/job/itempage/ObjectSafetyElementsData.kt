/*
 * Holds an object's safety elements as read by Jackson, mapping each hyphenated JSON key to a
 * camel-case property; every property is nullable, so any of them may be null.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class ObjectSafetyElementsData(
		@JsonProperty("warranty")
		val warranty: Warranty?,
		@JsonProperty("conditional-report")
		val conditionalReport: ConditionalReport?,
		@JsonProperty("service-plan-followed")
		val servicePlanFollowed: Boolean?,
		@JsonProperty("exchange-policy")
		val exchangePolicy: Boolean?,
		@JsonProperty("claim")
		val claim: Claim?,
		@JsonProperty("trade-association")
		val tradeAssociation: TradeAssociation?,
		@JsonProperty("premium")
		val premium: Premium?)
