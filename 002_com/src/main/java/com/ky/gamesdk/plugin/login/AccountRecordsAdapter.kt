/*
 * Adapts a list of AccountRecord for a list widget, with one row per record that shows only its
 * username. Rows are inflated from item_account_record, and each keeps a ViewHolder in its tag.
 * Recycled convertViews therefore skip inflation and findViewById.
 */
package com.ky.gamesdk.plugin.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ky.gamesdk.plugin.base.data.AccountRecord

class AccountRecordsAdapter(private val accountRecords: List<AccountRecord>) : BaseAdapter() {

    override fun getCount(): Int {
        return accountRecords.size
    }

    override fun getItem(position: Int): AccountRecord {
        return accountRecords[position]
    }

    /**
     * The id is just the position, so ids change whenever the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val viewHolder: ViewHolder
        // A recycled view already carries the ViewHolder set by the first branch.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_record, parent, false).apply {
                tag = ViewHolder(this)
            }
            viewHolder = view.tag as ViewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }

        accountRecords[position].let {
            viewHolder.username.text = it.username
        }

        return view
    }

    private class ViewHolder(view: View) {
        val username: TextView = view.findViewById(R.id.username)
    }
}
