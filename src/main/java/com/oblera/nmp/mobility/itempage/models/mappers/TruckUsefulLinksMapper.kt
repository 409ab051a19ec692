/*
 * Builds the right-column link card for a truck ad. Optional EU-control and liability links come
 * first, then every extra link the ad carries, and a report-ad link is always added last. Because
 * that last link is unconditional, map always returns a card even though its return type allows
 * null.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.nam2data.Meta

class TruckUsefulLinksMapper(private val context: Context) {
	val cellName = "link-list"
	fun map(ad: TruckMobilityAd, meta: Meta): Cell? {
		val resources = context.resources
		// Links appear in the order they are added here.
		val list = mutableListOf<AdLink>()
		ad.euControlLink?.let {
			list.add(
				AdLink(
					identifier = "eu_next_control",
					uri = it,
					isExternal = true,
					title = resources.getString(R.string.mobility_itempage_neste_frist_for_eu_kontroll)
				)
			)
		}
		// The title embeds the ad's registration number.
		ad.liabilityLink?.let {
			list.add(
				AdLink(
					identifier = "liability_claim",
					uri = it,
					isExternal = true,
					title = resources.getString(
						R.string.mobility_itempage_encumbrance_claim_title,
						ad.registrationNumber
					)
				)
			)
		}
		// Every extra link gets the same identifier, and its uri and title are converted with
		// toString.
		ad.moreInfoLinks?.forEach {
			list.add(
				AdLink(
					identifier = "other_links",
					uri = it.uri.toString(),
					isExternal = true,
					title = it.title.toString(),
				)
			)
		}

		// The report link is internal and is built from meta.adId.
		list.add(
			AdLink(
				identifier = "report-ad",
				uri = getReportAdUrl(meta.adId),
				isExternal = false,
				title = resources.getString(no.fenrivex.reportad.R.string.report_ad),
			)
		)

		return Cell(
			name = cellName,
			layout = "card",
			preferredColumn = "right",
			fullWidth = false,
			content = arrayListOf(
				CellContent.CommonAdLinks(
					name = cellName,
					data = CommonAdLinksData(
						links = list,
						id = "truck-useful-links"
					)
				)
			)
		)
	}
}
