package com.galmeto.annotation

/**
 * Where a fetcher takes its value: AppFirst the cache when there is one, else the network;
 * OnlyRemote the network only; Both the cache first, then the network.
 */
enum class NetworkFetchStrategy {
    AppFirst, OnlyRemote, Both
}
