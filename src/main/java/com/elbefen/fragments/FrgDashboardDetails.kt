/*
 * Shows one of four histories for the selected card (reloads, calls, SMS or internet use) over a
 * date range, with the kind taken from the "type" argument. initView sets a default one-month
 * range, sends the matching request through ApiTask, and wires the date picker and apply button. A
 * picked date changes only selFromDate or selToDate and its label, and the apply button sends the
 * request again for detailsType. Replies reach onResponseReceived, which picks a branch by request
 * code, fills the matching list and puts a new adapter on the shared RecyclerView. onDestroyView
 * disposes the pending request.
 */
package com.elbefen.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.LinearLayout
import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.adapter.AdapterDashboardDetails
import com.elbefen.adapter.AdapterRechargeHis
import com.elbefen.models.SMSCall.Call
import com.elbefen.models.SMSCall.ModelSMSCall
import com.elbefen.models.SMSCall.Sms
import com.elbefen.models.internetHistory.ModelInternetHistory
import com.elbefen.models.rechargeHistory.ModelRechargeHistory
import com.elbefen.models.rechargeHistory.Record
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView
import io.reactivex.observers.DisposableObserver
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * The fragment is its own listener for both adapters, for ApiTask replies and for the date picker
 * dialog, so every callback lands on this instance and reads its fields.
 */
class FrgDashboardDetails : BaseFragment(), AdapterDashboardDetails.OnItemClickListener,
    OnResponseCallback<Any?>, DatePickerDialog.OnDateSetListener,
    AdapterRechargeHis.OnItemClickListener {
    private var adapter: AdapterDashboardDetails? = null
    /**
     * Holds the observer of the most recent request, since each fetch overwrites it, so that
     * onDestroyView can dispose it and no reply arrives after the view is gone.
     */
    private var historyCall: DisposableObserver<*>? = null
    /**
     * These four values are the same strings getData matches against the "type" argument, and
     * detailsType is always set to one of them.
     */
    private var RELOAD = "reload"
    private var CALL = "call"
    private var SMS = "sms"
    private var INTERNET = "internet"
    /**
     * Only getData assigns this, from the "type" argument, and the apply handler and the SMS/call
     * reply branch read it, so the fragment needs one of the four recognised types.
     */
    private lateinit var detailsType: String
    private var smsList: ArrayList<Sms> = ArrayList()
    private var callList: ArrayList<Call> = ArrayList()
    /**
     * Request dates in year-month-day form with dashes. setDates fills both before the first
     * request and onDateSet replaces them.
     */
    private var selFromDate = ""
    private var selToDate = ""
    /**
     * Set to "From" or "To" just before the picker opens, so that onDateSet knows which end of the
     * range to change.
     */
    private lateinit var whichDate: String
    private var rechargeList: ArrayList<Record> = ArrayList()
    /**
     * A different Call class from the SMS/call one, taken from the internet history model.
     */
    private var internetList: ArrayList<com.elbefen.models.internetHistory.Call> = ArrayList()

    override fun getLayout(): Int {
        return R.layout.frg_dashboard_details
    }

    /**
     * setDates must run before getData, because getData sends the first request with selFromDate
     * and selToDate.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setDates()
        getData()
        listener()
    }

    /**
     * The default range runs from the same day of the previous month, or its last day when it is
     * shorter, to today. For month 3 and day 7 of year Y, selFromDate is "Y-02-07" and the label
     * shows "Y/02/07". Slashes are for display and dashes for the request.
     */
    private fun setDates() {
        val cal: Calendar = Calendar.getInstance(TimeZone.getDefault())
        val date = cal[Calendar.DATE]
        val month = cal[Calendar.MONTH] + 1
        val year = cal[Calendar.YEAR]
        var selDate: String
        var selPrevDate: String
        var selMonth = ""
        val selPrevMonth: String
        // the month before January is December of the previous year
        val prevMonth = if (month == 1) 12 else month - 1
        val prevYear = if (month == 1) year - 1 else year
        if (month < 10) {
            selMonth = "0$month"
        } else {
            selMonth = month.toString()
        }
        selPrevMonth = if (prevMonth < 10) "0$prevMonth" else prevMonth.toString()
        var selDay = date.toString()
        if (selDay.length == 1) {
            selDay = "0$selDay"
        }
        // Calendar.add clamps the day to the shorter month, so day 31 of month 3 becomes day 28 or
        // 29 of month 2, which gives the last-day case.
        cal.add(Calendar.MONTH, -1)
        val selPrevDay = if (cal[Calendar.DATE] < 10) "0" + cal[Calendar.DATE] else cal[Calendar.DATE].toString()
        selPrevDate = "$prevYear/$selPrevMonth/$selPrevDay"
        selFromDate = "$prevYear-$selPrevMonth-$selPrevDay"
        view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
            .findViewById<CustomTextView>(R.id.layout_date_picker_tvFromDate)
            .setText(selPrevDate)

        // Today's date, with slashes, goes to the label and the same parts with dashes go to
        // selToDate.
        selDate = "$year/$selMonth/$selDay"
        if (selMonth.length == 1) {
            selMonth = "0$selMonth"
        }
        selToDate = "$year-$selMonth-$selDay"
        view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
            .findViewById<CustomTextView>(R.id.layout_date_picker_tvToDate).setText(selDate)
    }

    private fun listener() {
        view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
            .findViewById<LinearLayout>(R.id.layout_date_picker_llFromDate)
            .setOnClickListener(object : View.OnClickListener  {
                override fun onClick(v: View) {
                    // whichDate must be set before the dialog is shown, because onDateSet reads it
                    // once the user confirms.
                    whichDate = "From"
                    val dialog = Utility.showDatePickerDialog(activity!!, this@FrgDashboardDetails)
                    dialog!!.show()
                }
            })

        view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
            .findViewById<LinearLayout>(R.id.layout_date_picker_llToDate)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    whichDate = "To"
                    val dialog = Utility.showDatePickerDialog(activity!!, this@FrgDashboardDetails)
                    dialog!!.show()
                }

            })

        // The apply button is the only control that sends a request after the first load. It
        // dispatches on detailsType, and SMS and CALL share one request.
        view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
            .findViewById<CustomTextView >(R.id.layout_date_picker_llApply).setOnClickListener(object:View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each of these sends the request for the current range. Picking a date alone
                    // never refetches.
                    if (detailsType == SMS || detailsType == CALL) {
                        getCallSms()
                    } else if (detailsType == RELOAD) {
                        getRechargeHistory()
                    } else if (detailsType == INTERNET) {
                        getInternetHistory()
                    }
                }

            })
    }

    /**
     * Reads the "type" argument, sets the header title and detailsType, and sends the first
     * request. Without arguments, or with any other type string, nothing is set and nothing is
     * sent.
     */
    private fun getData() {
        if (arguments != null) {
            if (arguments!!.getString("type") != null) {
                if (arguments!!.getString("type") == "reload") {
                    setHeader(getString(R.string.txt_title_reload_history), 1)
                    detailsType = RELOAD
                    getRechargeHistory()
                } else if (arguments!!.getString("type") == "call") {
                    setHeader(getString(R.string.txt_title_call_history), 1)
                    detailsType = CALL
                    getCallSms()
                } else if (arguments!!.getString("type") == "sms") {
                    setHeader(getString(R.string.txt_title_sms_history), 1)
                    detailsType = SMS
                    getCallSms()
                } else if (arguments!!.getString("type") == "internet") {
                    setHeader(getString(R.string.txt_title_internet_history), 1)
                    detailsType = INTERNET
                    getInternetHistory()
                }
            }
        }
    }

    private fun getCallSms() {
        // The progress dialog opened here is hidden in onResponseReceived, in onResponseError or
        // in onDestroyView.
        if (prefs != null) {
            // Without a selected card under SEL_CARD, no request is sent and no progress dialog
            // opens.
            if (prefs!!.get(MyPreference.keys.SEL_CARD) != null) {
                showProgressDialog()
                // One request returns both the SMS and the call lists, and onResponseReceived uses
                // detailsType to choose which list to show.
                historyCall = ApiTask.getInstance()
                    .getSMSCall(
                        activity!!, WebAPI.CMD_SMS_CALL,
                        prefs!!.get(MyPreference.keys.SEL_CARD).toString(),
                        selFromDate, selToDate, this
                    )
            }
        }
    }
    /**
     * Same pattern as getCallSms for internet use. The reply arrives with request code
     * INTERNET_HISTORY.
     */
    private fun getInternetHistory() {
        if (prefs != null) {
            if (prefs!!.get(MyPreference.keys.SEL_CARD) != null) {
                showProgressDialog()
                historyCall = ApiTask.getInstance()
                    .getInternetHistory(
                        activity!!, WebAPI.CMD_INTERNET_HISTORY,
                        prefs!!.get(MyPreference.keys.SEL_CARD).toString(),
                        selFromDate, selToDate, this
                    )
            }
        }
    }

    /**
     * Same pattern for reloads. The reply arrives with request code RECHARGE_HISTORY and is
     * filtered there.
     */
    private fun getRechargeHistory() {
        if (prefs != null) {
            if (prefs!!.get(MyPreference.keys.SEL_CARD) != null) {
                showProgressDialog()
                historyCall = ApiTask.getInstance()
                    .getRechargeHistory(
                        activity!!, WebAPI.CMD_RECHAGE_HISTORY,
                        prefs!!.get(MyPreference.keys.SEL_CARD).toString(),
                        selFromDate, selToDate, this
                    )
            }
        }
    }

    /**
     * Each call builds a new LinearLayoutManager and adapter for the shared RecyclerView, which
     * replaces whatever list was shown before. The adapter field keeps only the SMS or call
     * adapter.
     */
    private fun setAdapter(smsList: ArrayList<Sms>) {
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setLayoutManager(layoutManager)
        adapter = AdapterDashboardDetails(activity, this, detailsType, smsList, true)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setAdapter(adapter)
    }

    private fun setCallAdapter(callList: ArrayList<Call>) {
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setLayoutManager(layoutManager)
        adapter = AdapterDashboardDetails(activity, this, detailsType, callList)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setAdapter(adapter)
    }

    /**
     * Shows the filtered reload records through AdapterRechargeHis, with RELOAD passed as its type
     * string.
     */
    private fun setRechargeAdapter(rechargeList: ArrayList<Record>) {
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setLayoutManager(layoutManager)
        val adapterRecharge = AdapterRechargeHis(activity, this, RELOAD, rechargeList)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setAdapter(adapterRecharge)
    }

    private fun setInternetAdapter(internetList: ArrayList<com.elbefen.models.internetHistory.Call>) {
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setLayoutManager(layoutManager)
        // Internet rows also use AdapterRechargeHis, through a constructor that takes the internet
        // Call list and no type string.
        val adapterRecharge = AdapterRechargeHis(activity, this, internetList)
        view!!.findViewById<RecyclerView>(R.id.frg_dashboard_details_rvList)
            .setAdapter(adapterRecharge)
    }

    override fun onItemClicked(position: Int) {}
    override fun onRechargeItemClicked(position: Int) {

    }

    override fun onTokenExpires() {}

    override fun onResponseCompleted() {}

    /**
     * Dispatches on requestCode. Each branch hides the progress dialog, casts the model to its
     * reply type and shows a list only when that list is non-null and has at least one element.
     */
    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        // SMS / call history
        if (requestCode == WebAPI.RES.GET_SMS_CALL) {
            hideProgressDialog()
            val modelSMSCall = model as ModelSMSCall
            if (modelSMSCall != null) {
                // An SMS screen takes only getSms() and a call screen only getCall(), even though
                // both lists come in the same reply.
                if (detailsType == SMS && modelSMSCall.getSms() != null && modelSMSCall.getSms()!!.size > 0
                ) {
                    smsList = modelSMSCall.getSms()!!
                    setAdapter(smsList)
                } else if (detailsType == CALL && modelSMSCall.getCall() != null && modelSMSCall.getCall()!!
                        .size > 0
                ) {
                    callList = modelSMSCall.getCall()!!
                    setCallAdapter(callList)
                }
            }
        // recharge history, only "card" records are listed
        } else if (requestCode == WebAPI.RES.RECHARGE_HISTORY) {
            hideProgressDialog()
            val modelRechargeHistory = model as ModelRechargeHistory
            if (modelRechargeHistory != null && modelRechargeHistory.getMoney_transfer() != null) {
                if (modelRechargeHistory.getMoney_transfer()!!.getRecords() != null
                    && modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                        .getRecord() != null
                ) {
                    if (modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                            .getRecord()!!.size > 0
                    ) {
                        // The list is rebuilt on each reply and keeps only records whose type is
                        // exactly "card". For records typed "card", "x" and null, only the first
                        // is shown.
                        rechargeList = ArrayList()
                        for (i in 0 until modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                            .getRecord()!!.size) {
                            if (modelRechargeHistory.getMoney_transfer()!!.getRecords()!!.getRecord()!![i] != null) {
                                if (modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                                        .getRecord()!![i]!!.getType() != null
                                    && modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                                        .getRecord()!![i]!!.getType() == "card"
                                ) {
                                    rechargeList.add(
                                        modelRechargeHistory.getMoney_transfer()!!.getRecords()!!
                                            .getRecord()!![i]!!
                                    )
                                }
                            }
                        }
                        setRechargeAdapter(rechargeList)
                    }
                }
            }
        // internet history
        } else if (requestCode == WebAPI.RES.INTERNET_HISTORY) {
            hideProgressDialog()
            val modelInternetHistory = model as ModelInternetHistory
            if (modelInternetHistory != null) {
                if (modelInternetHistory.getCall() != null && modelInternetHistory.getCall()!!.size > 0
                ) {
                    internetList = modelInternetHistory.getCall()!!
                    setInternetAdapter(internetList)
                }
            }
        }
    }

    /**
     * Hides the progress dialog, shows the error message in a long red snackbar on the main layout
     * and logs it.
     */
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(
            view!!.findViewById<LinearLayout>(R.id.frg_dashboard_details_llMain),
            message, resources.getColor(R.color.red)
        )
        Utility.log("TAG OnResponseError  $message")
    }

    /**
     * The month argument is zero-based, so it is shifted by one and padded. Month 0 and day 5 of
     * year Y give "Y-01-05" for the request and "Y/01/05" for the label.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, date: Int) {
        var selDate: String
        var selMonth = ""
        if (month + 1 < 10) {
            selMonth = "0" + (month + 1)
        } else {
            selMonth = (month + 1).toString()
        }
        var selDay = date.toString()
        if (selDay.length == 1) {
            selDay = "0$selDay"
        }
        selDate = "$year/$selMonth/$selDay"
        // Updates only the end that was chosen. The new range takes effect when apply is pressed.
        if (whichDate == "From") {
            selFromDate = "$year-$selMonth-$selDay"
            this.view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
                .findViewById<CustomTextView>(R.id.layout_date_picker_tvFromDate).setText(selDate)
        } else if (whichDate == "To") {
            selToDate = "$year-$selMonth-$selDay"
            this.view!!.findViewById<View>(R.id.frg_dashboard_deatils_llDatePicker)
                .findViewById<CustomTextView>(R.id.layout_date_picker_tvToDate).setText(selDate)
        }
    }

    /**
     * Disposes the pending request and hides the dialog, so a reply cannot reach view!! after the
     * view is destroyed and the dialog does not stay open.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        historyCall?.dispose()
        hideProgressDialog()
    }
}
