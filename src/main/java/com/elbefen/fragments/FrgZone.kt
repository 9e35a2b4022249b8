/*
 * Shows the zone list fetched through ApiTask and returns the chosen zone to the fragment that
 * opened this one. initView sets up the RecyclerView and starts the request behind a progress
 * dialog. onResponseReceived fills zoneList, which the inner adapter reads directly, and refreshes
 * the list. A tap pops this fragment and then calls the target's onActivityResult with the zone id
 * under "zoneID". onDestroyView disposes the pending request and dismisses the dialog.
 */
package com.elbefen.fragments

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.databinding.RowZoneBinding
import com.elbefen.models.ModelZoneList
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_zone.*

/**
 * Lists the zones; the picked zone's id goes back to the target fragment (FrgGPRS) as
 * onActivityResult(targetRequestCode, RESULT_OK, extra "zoneID") once this screen has closed.
 */
class FrgZone : BaseFragment(), OnResponseCallback<Any> {

    // Owned by the fragment and read in place by ZoneAdapter, so it must change only on the main
    // thread before a notify call.
    private val zoneList = ArrayList<ModelZoneList.Datum>()
    private val adapter = ZoneAdapter()
    // Kept so onDestroyView can dispose the request; it stays null until getZoneList runs.
    private var zoneListCall: DisposableObserver<*>? = null

    override fun getLayout() = R.layout.frg_zone

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        frg_zone_rvList.layoutManager = LinearLayoutManager(activity)
        frg_zone_rvList.adapter = adapter
        getZoneList()
    }

    private fun getZoneList() {
        showProgressDialog()
        // The callback target is this fragment, and the reply comes back to onResponseReceived or
        // onResponseError.
        zoneListCall = ApiTask.getInstance().getZoneList(activity!!, this)
    }

    private fun onZoneSelected(zone: ModelZoneList.Datum) {
        // Back first, so the target has its view again when the result (and its request) reaches it.
        activity!!.supportFragmentManager.popBackStackImmediate()
        // With no target fragment set, the safe call drops the result and nothing is delivered.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("zoneID", zone.id.toString()))
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        // Replies carrying any other request code are ignored here.
        if (requestCode == WebAPI.RES.GET_ZONE_LIST) {
            hideProgressDialog()
            val modelZoneList = model as ModelZoneList
            val data = modelZoneList.data
            // A null or empty data list leaves the previous rows on screen and shows the server
            // message instead.
            if (data != null && data.isNotEmpty()) {
                // Replacing the contents of the same list the adapter reads means
                // notifyDataSetChanged alone is enough to redraw it.
                zoneList.clear()
                zoneList.addAll(data)
                adapter.notifyDataSetChanged()
            } else {
                Utility.snackBarLong(requireView(), modelZoneList.message, resources.getColor(R.color.red))
            }
        }
    }

    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(requireView(), message, resources.getColor(R.color.red))
    }

    override fun onTokenExpires() {
    }

    override fun onResponseCompleted() {
    }

    // An inner class, so it reads the fragment's zoneList and calls onZoneSelected directly; it
    // holds no copy of the rows.
    private inner class ZoneAdapter : RecyclerView.Adapter<ZoneAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_zone, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.rowZoneTvName.text = zoneList[position].name
            holder.binding.rowZoneLlMain.setOnClickListener { onZoneSelected(zoneList[position]) }
        }

        override fun getItemCount(): Int = zoneList.size

        inner class ViewHolder(val binding: RowZoneBinding) : RecyclerView.ViewHolder(binding.root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call skips dispose when no request was started; hiding the dialog here covers a
        // reply that never arrives.
        zoneListCall?.dispose()
        hideProgressDialog()
    }
}
