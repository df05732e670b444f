package com.quararen.datasource

/** Where IDataResource.load takes its values from (see there). */
enum class FetchStrategy {
    OnlyCache, OnlyRemote, Both, CacheFirst, AppFirst
}
