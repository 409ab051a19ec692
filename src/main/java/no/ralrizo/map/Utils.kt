/*
 * Converts longitude and latitude to and from unit-square Web Mercator coordinates, rounding the
 * results back to five decimals. It also abbreviates counts, builds a summing reducer for cluster
 * properties, and turns cluster features into plain features whose geometry may arrive typed or as
 * a raw map.
 */
package no.ralrizo.map

import java.util.Locale
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sin

fun latY(lat: Double): Double {
	val sin = sin(lat * PI / 180)
	// At latitude 0, sin is 0, so y is 0.5. Near the poles y leaves 0..1 and is clamped.
	val y = 0.5 - 0.25 * ln((1 + sin) / (1 - sin)) / PI;
	return when {
		y < 0 -> 0.0
		y > 1 -> 1.0
		else -> y
	}
}


fun Double.geoPrecision(): Double {
	return String.format(Locale.ENGLISH, "%.5f", this).toDouble()
}

fun xLng(x: Double) = ((x - 0.5) * 360).geoPrecision()
fun yLat(y: Double) = (360 * atan(exp((180 - y * 360) * PI / 180)) / PI - 90).geoPrecision()

//TODO redundant function?
fun extend(dest: MutableMap<String, Any>, src: Map<String, Any>) = dest.apply {
	dest.putAll(src)
}

val Cluster.abbrevCount: Any
	get() {
		return abbreviateValue(this.numPoints)
	}

fun abbreviateValue(value: Int): Any {
	// Integer division truncates before rounding. For example, 1550 gives 15 / 10 = 1.5, which
	// rounds to "2k", and 25999 gives "25k".
	return when {
		value >= 1000000 -> "${(value / 1000000).toDouble().roundToInt()}m"
		value >= 10000 -> "${(value / 1000).toDouble().roundToInt()}k"
		value >= 1000 -> "${((value / 100).toDouble() / 10).roundToInt()}k"
		else -> value
	}
}

//TODO rewrite to own class of doubles?
fun SuperClusterProps.accumulateBy(accumulateProp: String, targetName: String): SuperClusterProps {
	val map = mapOf(targetName to accumulateProp)
	return copy(
		reduceFun = { accumulated, props ->
			map.entries.forEach {
				// A missing count is taken as zero, so the first merge copies the point's value,
				// and the abbreviated form is stored beside the sum.
				val sum = ((accumulated[it.key] as Int?) ?: 0) + ((props[it.key] as Int?) ?: 0)
				accumulated[it.key] = sum
				accumulated[it.key + "_abbreviated"] = abbreviateValue(sum)
			}
		},
		propMap = map
	)
}

// geometry is either a ClusterGeo or a raw map holding a "coordinates" list
fun ClusterFeature.getGeometry(): Geometry =
	if (this.geometry is ClusterGeo) {
		Geometry(coordinates = this.geometry.coordinates)
	} else {
		Geometry(coordinates = ((this.geometry as LinkedHashMap<*, *>)["coordinates"] as List<*>).map { it.toString().toDouble() })
	}

// features without an id fall back to their list index
fun List<ClusterFeature>.mapToFeatures() = mapIndexed { index, clusterFeature ->
	Feature(
		geometry = clusterFeature.getGeometry(),
		properties = clusterFeature.properties!!,
		id = clusterFeature.id ?: index
	)
}
/**
 * Maps longitude -180..180 linearly onto 0..1, so 90 gives 0.75.
 */
fun lngX(lng: Double) = lng / 360 + 0.5
