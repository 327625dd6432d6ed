/*
 * Drives the withdrawal records page from the script call to the rendered rows.
 * JSFunction.openCashList hands a JSON array to the host activity. The host starts
 * CashResultActivity, and the test pulls that intent from the shadow, builds the page and reads
 * its RecyclerView. One test long-presses a row and picks delete from the popup menu, then checks
 * that the row is gone and that a removeHis script reports its time and position. The other checks
 * the title and views with the icon flag off, and that malformed JSON leaves the list empty.
 * LocalSpData.isShowIcon is set in each test before the page opens.
 */
package com.sm.kldd

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.sm.kldd.config.LocalSpData
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.bridge.JSFunction
import org.cocos2dx.javascript.cash.CashResultActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Job 6: the withdrawal records page the script opens (openCashList), its rows and their delete. */
@RunWith(RobolectricTestRunner::class)
class CashRecordsTest {

    /**
     * This is the launched AppActivity that openCashList starts the page from, relaunched before
     * each test.
     */
    private lateinit var host: AppActivity

    @Before
    fun launch() {
        host = AppRun.launch().get()
    }

    /** Opens the records page with [json] as the script does; returns its list. */
    private fun openRecords(json: String): androidx.recyclerview.widget.RecyclerView {
        JSFunction.openCashList(json)
        AppRun.run(200)
        // nextStartedActivity removes the intent it returns, so each openRecords call depends on a
        // new start from openCashList.
        val intent = shadowOf(host).nextStartedActivity
        // setup() creates, starts and resumes the page, and the looper run after it lets the list
        // lay out its rows.
        val page = Robolectric.buildActivity(CashResultActivity::class.java, intent).setup().get()
        AppRun.run(200)
        return page.findViewById(R.id.cash_list)
    }

    /**
     * Rows are read by child index, which matches the data position only while every row is on
     * screen, as with the three records used here.
     */
    private fun rowText(list: androidx.recyclerview.widget.RecyclerView, row: Int, id: Int) =
        list.getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun longPressDeleteRemovesTheRowAndTellsTheScript() {
        LocalSpData.isShowIcon = true
        val list = openRecords("""[{"time":"2024-05-01 10:00","money":"0.30"},{"time":"2024-05-02 11:00","money":"0.50"},{"time":"2024-05-03 12:00","money":"1.00"}]""")
        assertEquals(3, list.childCount)
        assertEquals("2024-05-02 11:00", rowText(list, 1, R.id.tv_cash_time))
        assertEquals("0.50", rowText(list, 1, R.id.tv_cash_money))
        // With the icon flag on, the title begins with the app name.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name) + "游戏提现", rowText(list, 1, R.id.tv_cash_title))

        Cocos2dxJavascriptJavaBridge.clearScripts()
        list.getChildAt(1).performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_delete, 0)
        AppRun.run(300)
        assertEquals(listOf("2024-05-01 10:00", "2024-05-03 12:00"), (0 until list.childCount).map { rowText(list, it, R.id.tv_cash_time) })
        // awaitScript waits for the removeHis call, whose JSON payload holds the removed record's
        // time and its index as the string "1".
        val removed = JSON.parseObject(BridgeCallsTest.payload(BridgeCallsTest.awaitScript("removeHis")))
        assertEquals("2024-05-02 11:00", removed["time"])
        assertEquals("1", removed["position"])
    }

    @Test
    fun withoutTheIconTheTitleIsPlainAndMalformedJsonGivesAnEmptyList() {
        LocalSpData.isShowIcon = false
        val list = openRecords("""[{"time":"2024-05-01 10:00","money":"0.30"}]""")
        assertEquals("游戏提现", rowText(list, 0, R.id.tv_cash_title))
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.iv_cash_icon).visibility)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.tv_cash_action).visibility)

        // A truncated array still opens the page, and its adapter has no items.
        assertEquals(0, openRecords("""[{"time":"2024-05-01""").adapter!!.itemCount)
    }
}
