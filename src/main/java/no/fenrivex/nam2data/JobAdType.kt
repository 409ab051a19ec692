package no.fenrivex.nam2data

/**
 * Job ad types. Each constant carries its wire string as the AdType value.
 */
enum class JobAdType(override val value: String) : AdType {
    JOB_AGENCY_FULL_TIME(AdTypes.JOB_AGENCY_FULL_TIME_CONST),
    JOB_AGENCY_PART_TIME(AdTypes.JOB_AGENCY_PART_TIME_CONST),
    JOB_AGGREGATED(AdTypes.JOB_AGGREGATED_CONST),
    JOB_FULL_TIME(AdTypes.JOB_FULL_TIME_CONST),
    JOB_MANAGEMENT(AdTypes.JOB_MANAGEMENT_CONST),
    JOB_PART_TIME(AdTypes.JOB_PART_TIME_CONST);
}
