/*
 * Shows Information entries in a RecyclerView, one item_information row per entry with its title
 * and value. The adapter reads infoList directly, so changes to it appear once the RecyclerView is
 * notified.
 */
package com.caldarel.android.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldarel.android.R
import com.caldarel.android.models.Information

class InformationAdapter(
        var mContext: Context,
        var infoList: ArrayList<Information>) : RecyclerView.Adapter<InformationAdapter.InfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        // Parent is passed so the row gets its layout params, but attachToRoot is false because
        // RecyclerView attaches rows itself.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_information, parent, false)
        return InfoViewHolder(itemView)
    }

    override fun getItemCount(): Int = infoList.size

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // Both TextViews are looked up on every bind, since the holder keeps no references to
        // them.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = infoList[position].title
        holder.itemView.findViewById<TextView>(R.id.tvValue).text = infoList[position].value
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
