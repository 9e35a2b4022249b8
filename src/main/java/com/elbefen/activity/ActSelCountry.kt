/*
 * Shows a searchable list of countries loaded from the server and hands the picked name back to
 * the calling activity. onCreate wires the back button and the search field, then shows a progress
 * dialog and starts the country request. onResponseReceived stores the full list in countryList
 * and displays it. Every edit of the search field runs filter, which rebuilds the displayed list
 * and replaces the adapter. A click reads tempList at the clicked position, returns that name
 * under "countryName" with result code 100 and finishes.
 */
package com.elbefen.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView

import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.adapter.AdapterCountry
import com.elbefen.models.ModelCountryList
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomEditText

import io.reactivex.observers.DisposableObserver

class ActSelCountry : ActBase(), OnResponseCallback<Any>, AdapterCountry.OnItemClickListener {

    /**
     * Kept so onDestroy can dispose the pending country request.
     */
    private var countryListCall: DisposableObserver<*>? = null
    private lateinit var adapter: AdapterCountry
    /**
     * Starts empty, so a click before any list is shown fails the size check in onItemClicked and
     * does nothing.
     */
    private var tempList : ArrayList<ModelCountryList.Datum> = ArrayList()
    /**
     * Full list from the last response with data; filter copies it and never changes it.
     */
    private var countryList : ArrayList<ModelCountryList.Datum> = ArrayList()

    /**
     * The intent only carries the name back as result data through setResult, so it does not start
     * ActSignUp1.
     */
    override fun onItemClicked(position: Int) {
        if (tempList != null && tempList.size > 0) {
            if (tempList!![position] != null) {
                val intent=Intent(this,ActSignUp1::class.java)
                intent.putExtra("countryName",tempList[position].name.toString())
                setResult(100,intent)
                finish()
            }

        }
    }

    override fun onResponseCompleted() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sel_country)
        listener()
        getCountryList()
    }
    private fun listener() {

        findViewById<ImageView>(R.id.act_sel_country_ivSearch).setOnClickListener {

        }

        findViewById<ImageView>(R.id.act_sel_country_ivBack).setOnClickListener {
            finish()
        }

        findViewById<CustomEditText>(R.id.act_sel_country_etSearch).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
               // Trims leading and trailing characters up to space and lowercases, so "  Ind " is
               // searched as "ind".
               filter(s.toString().trim { it <= ' ' }.toLowerCase())
            }
        })
    }

    /**
     * Example: with countryList [India, Indonesia, Chad], "ind" shows [India, Indonesia]; empty
     * text shows a copy of the whole list, and setAdapter makes that copy the new tempList.
     */
    internal fun filter(searchText: String) {
        val dummyList = ArrayList<ModelCountryList.Datum>()
        if (countryList.size>0)
        {
            dummyList.addAll(countryList)
        }
        // A fresh list is needed because after setAdapter(countryList) tempList is the same object
        // as countryList, so clearing it would wipe the full list.
        if (searchText != "") { tempList = ArrayList()
            for (d in dummyList)
            {
                if (d.name.toLowerCase().contains(searchText))
                {
                    tempList!!.add(d)
                }
            }
            setAdapter(tempList)
        } else {
            setAdapter(dummyList)
        }

    }
    private fun getCountryList() {
        showProgressDialog()
        countryListCall = ApiTask.getInstance()!!.getCountryList(this, this)
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        when (requestCode) {
            // The progress dialog is hidden only here, in
            // onResponseError or in onDestroy.
            WebAPI.RES.GET_COUNTRY_LIST -> {
                hideProgressDialog()
                (model as ModelCountryList).let {
                    when {
                        // A null or empty list leaves countryList and the screen as they were and
                        // shows the server message in a red snackbar.
                        it.data != null && it.data.size > 0 -> {
                            countryList = it.data
                            setAdapter(countryList)
                        }
                        else -> Utility.snackBarLong(
                            findViewById(R.id.act_sel_country_llMain),
                            it.message,
                            resources.getColor(R.color.red)
                        )
                    }

                }
            }

        }
    }

    /**
     * Each call builds a new layout manager and adapter rather than updating the existing adapter.
     */
    private fun setAdapter(countryList: ArrayList<ModelCountryList.Datum>) {
        // Clicked positions refer to the list currently shown
        tempList = countryList
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.frg_sel_country_rvCountryList).layoutManager=linearLayoutManager
        adapter = AdapterCountry(this, this, countryList)
        findViewById<RecyclerView>(R.id.frg_sel_country_rvCountryList).adapter=adapter

    }

    /**
     * The current list stays on screen; the error is logged and shown in a red snackbar.
     */
    override fun onResponseError(message: String) {
        Utility.log("Error  -> " + message.toString())
        Utility.snackBarLong(
            findViewById(R.id.act_sel_country_llMain),
            message,
            resources.getColor(R.color.red)
        )
        hideProgressDialog()
    }


    override fun onTokenExpires() {

    }

    override fun onDestroy() {
        // Disposing the observer ends its subscription, so it receives no further events after the
        // activity is gone.
        countryListCall?.dispose()
        hideProgressDialog()
        super.onDestroy()
    }
}
