/*
 * Feeds a FragmentPagerAdapter from fragment and title lists passed in through setList. It reports
 * zero pages until a fragment list has been set.
 */
package com.velvavo.eamp.ui.activity.logistics.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments: List<Fragment>? = null
    private var pageTitles: List<String>? = null

    /**
     * Only replaces the fragments, so titles from an earlier two-argument call stay in place.
     */
    fun setList(fragments: List<Fragment>?) {
        this.fragments = fragments
    }

    fun setList(fragments: List<Fragment>?, pageTitles: List<String>?) {
        this.fragments = fragments
        this.pageTitles = pageTitles
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (pageTitles == null) {
            null
        } else {
            // Once titles are set, the list needs an entry for every fragment position, or this
            // lookup throws.
            pageTitles!![position]
        }

    }

    override fun getItem(position: Int): Fragment {
        return this.fragments!![position]
    }

    override fun getCount(): Int {
        return if (this.fragments == null) 0 else this.fragments!!.size
    }

}
