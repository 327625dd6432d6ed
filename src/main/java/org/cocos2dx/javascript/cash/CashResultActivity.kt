/*
 * Shows a list of withdrawal records passed in as a JSON array string and lets the user delete one
 * with a long press. start puts the string under the datas extra. initData builds the RecyclerView
 * with a creator that makes CashViewHolder rows, then parses the array into MCash items. A long
 * press goes from the holder's view listener to the LongClickListener set by the creator, which
 * opens a popup menu. Choosing delete removes the item and reports its time and position to JS
 * through Plugin.removeHis.
 */
package org.cocos2dx.javascript.cash

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.android.base.application.BaseApp
import com.android.base.util.Logger
import com.android.base.view.RadiusImageView
import com.android.base.view.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.sm.kldd.R
import com.sm.kldd.bus.page.base.BaseActivity
import com.sm.kldd.config.LocalSpData

import org.cocos2dx.javascript.bridge.Plugin

class CashResultActivity : BaseActivity() {
    lateinit var list: MutableList<MCash>
    lateinit var recycler: RecyclerView

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_cash_result
    }

    private fun test() {
        for (i in 0..0) {
            list.add(
                MCash(
                    "" + System.currentTimeMillis(),
                    "0.40"
                )
            )
        }
        recycler.adapter!!.notifyDataSetChanged()
    }

    override fun initData() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.cash_status_bar)
            .navigationBarColor(R.color.cash_navigation_bar).init()
        recycler = findView(R.id.cash_list) as RecyclerView
        findView(R.id.tv_back).setOnClickListener(){
            finish()
        }
        recycler.setupLayoutManager()
        // Must be assigned before setAdapter below, since the adapter is built from it and reading
        // the lateinit earlier would throw.
        list = ArrayList<MCash>()
        var creator = RecyclerView.ViewHolderCreator {
                parent, viewType ->
            var holder = CashViewHolder(parent, R.layout.item_cash_result)
            holder.setLongClickListener(object : LongClickListener {
                override fun onLongClick(view: View?, position: Int) {
                    val popupMenu = PopupMenu(this@CashResultActivity, view)
                    popupMenu.menuInflater.inflate(R.menu.menu_cash_record, popupMenu.menu)
                    popupMenu.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.menu_delete -> {
                                // The item is read before removeAt so its time is still available
                                // for removeHis. position is the one captured at bind time, and
                                // notifyDataSetChanged rebinds every row so later rows get their
                                // new positions.
                                val cash = list.get(position)
                                list.removeAt(position)
                                recycler.adapter!!.notifyDataSetChanged()
                                Plugin.removeHis(cash.time, position)
                            }
                        }
                        false
                    }
                    popupMenu.show()
                }
            })
            holder
        }
        recycler.setAdapter(RecyclerView.Adapter(list, creator))
        try {
            // Expects an array of objects, each with string fields time and money. For example,
            // [{"time":"t1","money":"0.40"}] gives one MCash(t1, 0.40). Any exception while
            // parsing lands in the catch and only prints the trace.
            val data = intent.getStringExtra("datas")
            Logger.log("数据=", data)
            val array = JSON.parseArray(data)
            var i = 0
            val n = array.size
            while (i < n) {
                val o = array.getJSONObject(i)
                val time = o.getString("time")
                val money = o.getString("money")
                list.add(
                    MCash(
                        time,
                        money
                    )
                )
                i++
            }
            recycler.adapter!!.notifyDataSetChanged()
            // Scrolls to the last row, which holds the final array element.
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the row's views in initView, fills them in bind and forwards long presses to an
     * optional LongClickListener.
     */
    private inner class CashViewHolder(parent: ViewGroup, layoutId: Int) :
        RecyclerView.ViewHolder(parent, layoutId) {
        private var moneyText: TextView? = null
        private var titleText: TextView? = null
        private var timeText: TextView? = null
        private var iconView: RadiusImageView? = null
        private var secondaryText: TextView? = null
        private var actionText: TextView? = null
        private var longClickListener: LongClickListener? = null

        override fun bind(position: Int) {
            val cash = model(position) as MCash
            timeText!!.text = cash.time
            moneyText!!.text = cash.money
            titleText!!.text = BaseApp.instance().appName + "游戏提现"
            // Consumes the long press by returning true. The bound position is what the menu later
            // deletes.
            itemView.setOnLongClickListener(View.OnLongClickListener {
                    v -> notifyLongClick(position, v)
                true
            })
            Log.e("bendan", "LocalSPData.isShowIcon=" + LocalSpData.isShowIcon)
            // When isShowIcon is false, the icon and secondary text become INVISIBLE, keeping
            // their space, the action text is shown, and the title drops the app name.
            if (!LocalSpData.isShowIcon) {
                iconView?.visibility = View.INVISIBLE
                titleText?.text = "游戏提现"
                actionText?.visibility = View.VISIBLE
                secondaryText?.visibility = View.INVISIBLE
            }
        }

        override fun initView() {
            // The money text gets the cash.ttf typeface from the activity's assets, loaded once
            // per holder.
            moneyText = findView(R.id.tv_cash_money) as TextView?
            titleText = findView(R.id.tv_cash_title) as TextView?
            timeText = findView(R.id.tv_cash_time) as TextView?
            iconView = findView(R.id.iv_cash_icon) as RadiusImageView?
            secondaryText = findView(R.id.tv_cash_secondary) as TextView?
            actionText = findView(R.id.tv_cash_action) as TextView?
            moneyText?.typeface = Typeface.createFromAsset(assets, "cash.ttf")
        }

        /**
         * Passes itemView rather than the pressed view to the listener, and returns true even when
         * no listener is set.
         */
        private fun notifyLongClick(position: Int, view: View): Boolean {
            if (null != longClickListener) {
                longClickListener!!.onLongClick(itemView, position)
            }
            return true
        }

        /**
         * Returns the holder itself so calls can be chained.
         */
        fun setLongClickListener(longClickListener: LongClickListener?): CashViewHolder {
            this@CashViewHolder.longClickListener = longClickListener
            return this
        }
    }

    interface LongClickListener {
        fun onLongClick(view: View?, position: Int)
    }

    companion object {
        /**
         * datas is stored under the same key initData reads; a null string is passed through
         * unchanged.
         */
        fun start(context: Context, datas: String?) {
            val intent = Intent(context, CashResultActivity::class.java)
            intent.putExtra("datas", datas)
            context.startActivity(intent)
        }
    }
}
