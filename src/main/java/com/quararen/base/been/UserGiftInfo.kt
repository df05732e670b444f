package com.quararen.base.been

/** The current user's coin balances, as the gift panel shows and spends them. */
class UserGiftInfo {
    var accountBalance: Long = 0
    var accountLuckCoin: Long = 0
}
