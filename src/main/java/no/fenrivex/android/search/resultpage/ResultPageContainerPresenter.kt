package no.fenrivex.android.search.resultpage

// Query parameters that do not filter the search result
val nonFilteringParameters = listOf("sort", "stored-id", "stored-name", "rows", "notification", "lat", "lon", "orgId")
