// Stand-in for StickyDecoration (com.gavin.com.library): no registry reachable here serves it.
package com.gavin.com.library.listener

import android.view.View

/**
 * Tells the group of each data position. Consecutive positions with the same name form one group;
 * null means no group there.
 */
interface PowerGroupListener {
    fun getGroupName(position: Int): String?

    /** The header view drawn above the group that starts at [position]. */
    fun getGroupView(position: Int): View?
}
