/*
 * Wraps apiService calls for TestService in cached fetches: each loader pairs a cache provider
 * keyed by its argument with a NetworkFetchStrategy and a remote call, then starts a
 * FlowDataFetcher or RxDataFetcher. The two suspend methods call the service directly with no
 * cache.
 */
package com.quararen.base.service

import com.fenrinor.coroutines_datasource.TestCahcheProvider
import com.fenrinor.datasource.BaseReposity
import com.fenrinor.datasource.FlowDataFetcher
import com.fenrinor.datasource.RxDataFetcher
import com.fenrinor.datasource.cache.MMKVCacheProvide
import com.quararen.base.been.HttpResPonseBeen
import com.quararen.base.been.ImageDataResponseBody
import com.quararen.base.been.MineBean
import com.quararen.base.been.UserInfo
import com.galmeto.annotation.NetworkFetchStrategy
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

class TestReposity : BaseReposity<TestService>() {

    /**
     * 使用示例
     */
    fun loadMineList(value: Int): Flow<List<MineBean>> {
        // The argument is part of the cache key, so value 5 uses c?a=5 and never shares an entry
        // with value 6; the remote call is passed as a lambda, so it isn't run here.
        return FlowDataFetcher(
            TestCahcheProvider("cache//com.quararen.base.service.TestService:80/c?a=$value"),
            NetworkFetchStrategy.AppFirst,
            { apiService.getMineList(value) }).startFetchData()
    }

    suspend fun getUserInfo(key: String): HttpResPonseBeen<UserInfo> = apiService.getUserInfo(key)

    suspend fun loadMineGroups(value: Int): List<List<MineBean>> = apiService.getMineGroups(value)

    /**
     * 使用示例
     */
    fun loadMineObservable(value: Int): Observable<List<MineBean>> {
        // Same scheme as loadMineList but returns an Observable; its key path d keeps it apart
        // from the Flow cache under c.
        return RxDataFetcher(
            TestCahcheProvider("cache//com.quararen.base.service.TestService:80/d?a=$value"),
            NetworkFetchStrategy.AppFirst,
            { apiService.getMineObservable(value) }).startFetchData()
    }

    /**
     * 使用示例
     */
    fun loadCachedInt(value: Int): Flow<Int> {
        return FlowDataFetcher(
            // cached for three hours
            MMKVCacheProvide<Int>("cache//com.quararen.base.service.TestService:80/b?a=$value", 10800000L, Int::class.java),
            NetworkFetchStrategy.OnlyRemote,
            {
                apiService.getIntValue(value)
            }).startFetchData()
    }

    /**
     * Uses the same 10800000L lifetime as loadCachedInt, that is 3 × 3600 × 1000, but with the
     * Both strategy.
     */
    fun getImageFlow(type: String): Flow<ImageDataResponseBody> = FlowDataFetcher(
        MMKVCacheProvide<ImageDataResponseBody>(
            "cache//com.quararen.base.service.TestService:80/getImageWithFlow?type=$type",
            10800000L,
            ImageDataResponseBody::class.java
        ),
        NetworkFetchStrategy.Both,
        { apiService.getImage(type) }).startFetchData()


}
