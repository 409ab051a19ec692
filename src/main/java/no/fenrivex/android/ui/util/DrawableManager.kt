/*
 * Maps each MarketType to a drawable resource id and can load that drawable through
 * AppCompatResources. getMarketDrawableByType asks getMarketDrawableIdByType for the id and loads
 * it only when the id is present.
 */
package no.fenrivex.android.ui.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources

import com.oblera.nmp.marketmodels.MarketType

import no.fenrivex.dna.R

object DrawableManager {
    @Deprecated("use WarpIcon to get both taxonomy and brands icons providing their identifier.")
    fun getMarketDrawableByType(context: Context, marketType: MarketType): Drawable? {
        val drawableId: Int? = getMarketDrawableIdByType(marketType)
        // A null id, which only UNKNOWN produces, skips the let and returns null without a
        // resource lookup; otherwise the id is resolved against the given context, e.g. BOAT loads
        // ic_market_vert_boat.
        return drawableId?.let { id ->
            AppCompatResources.getDrawable(context, id)
        }
    }
    @Deprecated("use WarpIcon to get both taxonomy and brands icons providing their identifier.")
    fun getMarketDrawableIdByType(marketType: MarketType): Int? {
        // The when is used as an expression with no else, so it must cover every MarketType
        // constant; a new constant fails to compile until it gets a branch here. Some types share
        // an icon: BAP and RECOMMERCE use the couch, REALESTATE and INDUSTRY the house, OPPDRAG
        // and CONTRACTOR one logo.
        val drawableId: Int? = when (marketType) {
            MarketType.BAP -> R.drawable.ic_market_vert_couch
            MarketType.CAR -> R.drawable.ic_market_vert_van
            MarketType.BOAT -> R.drawable.ic_market_vert_boat
            MarketType.MC -> R.drawable.ic_market_vert_motorcycle
            MarketType.REALESTATE -> R.drawable.ic_market_vert_house
            MarketType.JOB -> R.drawable.ic_market_vert_briefcase
            MarketType.TRAVEL -> R.drawable.ic_market_vert_plane
            MarketType.OKONOMI -> R.drawable.ic_market_vert_money
            MarketType.RENTALCARS -> R.drawable.ic_market_vert_car_rent
            MarketType.TRAVEL_FHH -> R.drawable.ic_market_vert_cabin
            MarketType.REFURBISHED_ELECTRONICS -> R.drawable.ic_market_vert_refurbished_electronics
            // HOTELS takes its id from the styles module's R class, not this module's.
            MarketType.HOTELS -> no.fenrivex.styles.R.drawable.ic_market_hotels_42dp
            MarketType.RECOMMERCE -> R.drawable.ic_market_vert_couch // use couch icon
            MarketType.B2B -> R.drawable.ic_market_b2b_42dp
            MarketType.UNKNOWN -> null
            MarketType.INDUSTRY -> R.drawable.ic_market_vert_house // use house icon
            MarketType.OPPDRAG, MarketType.CONTRACTOR -> R.drawable.ic_mittanbud_logo
            MarketType.NETTBIL -> R.drawable.ic_nettbil_logo
        }
        return drawableId
    }
}
