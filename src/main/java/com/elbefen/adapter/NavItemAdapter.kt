/*
 * Drives the drawer's RecyclerView: each row is inflated through RowNavItemBinding, filled with
 * its NavItem's title and icon, and tagged with its adapter position before the caller's shared
 * click listener is attached, so that one listener can read the tag to tell which row was tapped.
 * One position at a time is drawn highlighted, and setSelector moves the highlight and redraws the
 * rows.
 */
package com.elbefen.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elbefen.R
import com.elbefen.databinding.RowNavItemBinding
import com.elbefen.models.NavItem

/**
 * The drawer menu. Each row's tag is its position, which the click listener reads; the row given
 * to setSelector is highlighted.
 */
class NavItemAdapter(
    private val context: Context,
    private val navItems: ArrayList<NavItem>,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<NavItemAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted until setSelector is called.
     */
    private var selPosition = 0

    fun setSelector(position: Int) {
        selPosition = position
        // A full refresh repaints both the old and the new highlighted row; for example, moving
        // from 2 to 5 clears row 2 and colours row 5.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowNavItemBinding>(LayoutInflater.from(context),
            R.layout.row_nav_item, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.rowNavItemTvTitle.text = navItems[position].title
        holder.binding.rowNavItemIvIcon.setImageResource(navItems[position].icon)
        // Rows are recycled, so an unselected row must be set to transparent here, or it would
        // keep a highlight from an earlier position.
        holder.binding.rowNavItemLlMain.setBackgroundColor(
            if (position == selPosition) context.resources.getColor(R.color.nav_item_selected) else Color.TRANSPARENT)
        // The tag is set at bind time rather than at creation because a recycled holder is reused
        // for other positions.
        holder.binding.rowNavItemLlMain.tag = position
        holder.binding.rowNavItemLlMain.setOnClickListener(onClickListener)
    }

    override fun getItemCount(): Int = navItems.size

    class ViewHolder(val binding: RowNavItemBinding) : RecyclerView.ViewHolder(binding.root)
}
