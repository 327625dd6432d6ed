/*
 * Serves ViewPager2 pages from a list that subclasses must assign before first use; page n returns
 * the same fragment instance at index n, and the count is the list size.
 */
package com.android.base.bus.base

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

open class BaseViewpage2Adapter protected constructor(fragment: Fragment) : FragmentStateAdapter(fragment) {
    protected lateinit var fragments: List<Fragment>

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

}
