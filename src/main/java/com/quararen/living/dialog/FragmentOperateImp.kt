package com.quararen.living.dialog

/**
 * Page switching of the smash-egg dialog, called by its pages (home, ranking, jackpot, record,
 * exchange, rule).
 */
interface FragmentOperateImp {
    fun showHomeTab()
    fun showRankingTab()
    fun showJackpotTab()
    fun showRecordTab()
    fun showExchangeTab()
    fun showRuleTab()
}
