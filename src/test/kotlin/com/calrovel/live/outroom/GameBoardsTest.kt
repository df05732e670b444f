/*
 * Seeds the backend's shell data, opens a board dialog on a fresh activity, waits for the dialog's
 * list adapter to fill and compares its rows and labels with what the seed implies. A backend is
 * started per test instance and stopped after each test. Setup initialises the IM helper and signs
 * in Ann and Bob before Me, so the "mine" labels describe Me. The open, rows and text helpers read
 * straight from the dialog's view, which exists only after open has run the main looper.
 */
package com.calrovel.live.outroom

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.calrovel.backend.Backend
import com.calrovel.backend.ShellRoutes
import com.calrovel.live.R
import com.calrovel.live.idleUntil
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.DogRankModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.dialog.NoSingleDogRankDialog
import com.galmeto.base.dialog.RaiderAnimationDialog
import com.galmeto.base.dialog.WinningStreakRankDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.base.helper.im.ImHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The game boards and the raider draw's dialogs, against the boards the backend stand-in keeps. */
@RunWith(RobolectricTestRunner::class)
class GameBoardsTest {

    private val backend = Backend.start()
    private lateinit var me: Backend.User
    private lateinit var others: List<Backend.User>

    @Before
    fun signedIn() {
        ImHelper.init(RuntimeEnvironment.getApplication())
        others = listOf(signIn(backend, "ann", "Ann"), signIn(backend, "bob", "Bob"))
        me = signIn(backend, "me", "Me")
    }

    @After
    fun stop() = backend.stop()

    /**
     * The condition is always false, so idleUntil runs the main looper for the full 500 ms, long
     * enough for the dialog to attach and build its view.
     */
    private fun <T : BaseDialogFragment> open(dialog: T): T {
        dialog.show(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager)
        idleUntil(500) { false }
        return dialog
    }

    /**
     * The cast is unchecked, so T must be the row type that the dialog's adapter really holds, or
     * reading a field of a row fails.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(dialog: DialogFragment, id: Int) =
        (dialog.requireView().findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<T, *>).data

    private fun text(dialog: DialogFragment, id: Int) = dialog.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun singleDogBoardRanksThePlayersAndShowsMine() {
        // Worked example: scores Ann 5, Me 9, Bob 2 should sort to Me, Ann, Bob, with Me first and
        // a count of 9.
        backend.shell.dogScores.putAll(mapOf(others[0].uid to 5, me.uid to 9, others[1].uid to 2))
        val board = open(NoSingleDogRankDialog())
        idleUntil { rows<DogRankModel.InfoBean>(board, R.id.dogRecycler).isNotEmpty() }
        assertEquals(listOf("Me", "Ann", "Bob"), rows<DogRankModel.InfoBean>(board, R.id.dogRecycler).map { it.nickname })
        assertEquals("我的排名：1名", text(board, R.id.tvMineRank))
        assertEquals("我的次数：9次", text(board, R.id.tvMineTime))
    }

    @Test
    fun beeBoardShowsTheChosenDaysStreaks() {
        // Only the entries whose second field is 2 (Ann and Me) are expected on the board first
        // opened, with Me ranked above Ann; Bob's entry has 1 in that field.
        backend.shell.beeScores.addAll(listOf(ShellRoutes.BeeScore(others[0].uid, 2, 100, 3), ShellRoutes.BeeScore(me.uid, 2, 500, 4),
            ShellRoutes.BeeScore(others[1].uid, 1, 50, 1)))
        val board = open(WinningStreakRankDialog())
        idleUntil { rows<BeeRankModel.RankBean>(board, R.id.winningRecycler).isNotEmpty() }
        assertEquals(listOf("Me", "Ann"), rows<BeeRankModel.RankBean>(board, R.id.winningRecycler).map { it.nickname })
        assertEquals("我的排名 1", text(board, R.id.tvMineRank))

        // Switching to the today tab makes a new request; the wait below is for the list to shrink
        // to Bob's one entry, and Me is then expected to be off the board.
        board.requireView().findViewById<TextView>(R.id.iBtnToday).performClick()
        idleUntil { rows<BeeRankModel.RankBean>(board, R.id.winningRecycler).size == 1 }
        assertEquals(listOf("Bob"), rows<BeeRankModel.RankBean>(board, R.id.winningRecycler).map { it.nickname })
        assertEquals("我的排名 未上榜", text(board, R.id.tvMineRank))
    }

    @Test
    fun raiderListShowsThisRoundsPlayersWhileItRuns() {
        // Three players are added in the order Ann, Me, Bob, and the list is expected to keep that
        // order and to show 3 of 10 places taken.
        backend.shell.raiderPlayers.addAll(listOf(others[0].uid, me.uid, others[1].uid))
        val list = open(RaiderAwardDialogFragment())
        idleUntil { rows<RaiderModel.ListBean>(list, R.id.recyclerAward).isNotEmpty() }
        assertEquals("当前参与名单", text(list, R.id.tvTitle))
        assertEquals("3/10", text(list, R.id.tvEggyNum))
        assertEquals(listOf("Ann", "Me", "Bob"), rows<RaiderModel.ListBean>(list, R.id.recyclerAward).map { it.nickname })
    }

    @Test
    fun raiderAnimationPlaysTheLastRoundsFiveWinners() {
        (others + me + others + me).take(5).forEachIndexed { i, u -> backend.shell.raiderWinners.add(u.uid to "道具$i") }
        // The winners added above are (Ann, Bob, Me, Ann, Bob) with items numbered 0 to 4; the
        // test checks only that the animation's composition loads.
        val dialog = open(RaiderAnimationDialog())
        val lottie = dialog.requireView().findViewById<LottieAnimationView>(R.id.lottieRaiderBg)
        idleUntil { lottie.composition != null }
        assertNotNull(lottie.composition)
    }
}
