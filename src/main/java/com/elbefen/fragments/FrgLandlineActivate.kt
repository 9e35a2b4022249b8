/*
 * Builds a screen that activates a landline number on one of the user's cards. On start it
 * requests the card list and the landline country list. Picking a country requests that country's
 * numbers. Each list reply refills a spinner whose index 0 holds a placeholder string. The spinner
 * listeners copy the picked strings into selCard and selLanNum. The Next button validates those
 * two values and sends the primary activate command; if that reply carries neither ienum nor
 * enumadd, the same request is sent once more with the secondary command. Both stored
 * subscriptions are disposed when the view is destroyed.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner

import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelCardList
import com.elbefen.models.ModelEnumDel
import com.elbefen.models.ModelLandLineActivate
import com.elbefen.models.ModelLandLineCountryList
import com.elbefen.models.ModelLandLineNumList
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView

import io.reactivex.observers.DisposableObserver

class FrgLandlineActivate : BaseFragment(), OnResponseCallback<Any>, AdapterView.OnItemSelectedListener {
    /**
     * Subscription for the country-list request; it is disposed in onDestroyView.
     */
    private var countryListCall: DisposableObserver<*>? = null
    /**
     * The card list, number list and activate requests all store their subscription here, each
     * replacing the last, so onDestroyView disposes only the most recent one.
     */
    private var landLineCall: DisposableObserver<*>? = null
    private val landLineCountryList = ArrayList<String>()
    private val landLineNumList = ArrayList<String>()
    private val cardNumList = ArrayList<String>()
    /**
     * This is set to "primary" by the Next click before any activate request, and the
     * ACTIVATE_LANDLINE handler reads it to decide whether to retry.
     */
    private lateinit var addedNumType: String
    private var selCard: String? = null//to hold Sel.Card Number
    private var selLanNum = "" //hold selected Landline Number

    override fun getLayout(): Int {
        return R.layout.frg_landline_activate
    }

    /**
     * Listeners are attached before the requests start. Only getCardList shows the progress
     * dialog, and the country reply never hides it.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_menu_landline_activation), 1)
        listener()
        getCardList()
        getLandLineCountry()
    }

    //Get All Sim List
    private fun getCardList() {
        showProgressDialog()
        landLineCall = ApiTask.getInstance()!!.getCardList(activity!!, this)
    }

    private fun getLandLineCountry() {
        countryListCall = ApiTask.getInstance()!!.getLandLineCountryList(activity!!, this)
    }

    private fun getLandLineNum(selCountry: String) {
        showProgressDialog()
        // The country argument is the display text of the selected country item, not an id.
        landLineCall = ApiTask.getInstance()!!.getLandLineNumList(activity!!, selCountry, this)
    }

    private fun listener() {
        requireView().findViewById<CustomTextView>(R.id.frg_landline_activate_tvNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reset on every tap so each attempt starts with the primary command; the
                // ACTIVATE_LANDLINE handler reads this to decide whether to fall back.
                addedNumType = "primary"
                callActivateLanLine(WebAPI.CMD_ACTIVATE_LANDLINE_PRIMARY)
            }
        })

        //Sel Country
        requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCountry).setOnItemSelectedListener(object : com.rey.material.widget.Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: com.rey.material.widget.Spinner?, view: View?, position: Int, id: Long) {
                // Position 0 is the "select country" placeholder, so the number section is hidden
                // and no request is made.
                if (position == 0) {
                    requireView().findViewById<LinearLayout>(R.id.frg_landline_activate_llLanNumber).visibility = View.GONE
                } else {
                    if (requireView().findViewById<LinearLayout>(R.id.frg_landline_activate_llLanNumber).visibility == View.GONE) {
                        requireView().findViewById<LinearLayout>(R.id.frg_landline_activate_llLanNumber).visibility = View.VISIBLE
                    }
                    getLandLineNum(requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCountry).getSelectedItem().toString());
                }
            }
        })
        // The number spinner is a platform Spinner and uses this fragment's onItemSelected, unlike
        // the other two spinners.
        requireView().findViewById<Spinner>(R.id.act_land_line_activate_spnSelLanNum).setOnItemSelectedListener(this)


        //Sel Card
        requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCardNum).setOnItemSelectedListener(object : com.rey.material.widget.Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: com.rey.material.widget.Spinner?, view: View?, position: Int, id: Long) {
                // Picking position 0 stores the placeholder text, which isValidField then rejects.
                selCard = requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCardNum).getSelectedItem().toString()
            }
        })
    }

    //Call Ativate Landline
    private fun callActivateLanLine(command : String){
        // On failed validation no request is sent and no dialog is shown, so landLineCall keeps
        // its previous subscription.
        if(isValidField()){ showProgressDialog() } else { return }
        landLineCall = ApiTask.getInstance()!!.activateLandLine(activity !!,command, selCard!!, selLanNum, this )
    }

    //Valid All Fields
    private fun isValidField(): Boolean {

        // Compared case-sensitively with the placeholder text put at index 0 of the card list by
        // the card list reply.
        if (selCard != null && selCard!!.equals(activity!!.getString(R.string.txt_sel_number), ignoreCase = false)) {
            Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), "Please select Card number.", resources.getColor(R.color.red))
            return false
        }
        // selLanNum is "" until the first number list arrives, then the placeholder until a number
        // is picked.
        if (selLanNum == "" || selLanNum == activity!!.getString(R.string.txt_sel_number))
        {
            Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), "Please select Landline number to add.", resources.getColor(R.color.red))
            return false
        }

        return true
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        // The replies are told apart by request code; ACTIVATE_LANDLINE_SECONDARY is read as
        // ModelEnumDel.
        if (requestCode == WebAPI.RES.GET_LANDLINE_COUNTRY_LIST) {
            val countryList = model as ModelLandLineCountryList

            // The null checks run after the cast; the else branch reads message from the same
            // object.
            if (countryList != null && countryList.data != null && countryList.data.size > 0) {
                // Clearing first keeps repeated country replies from piling up duplicate entries.
                landLineCountryList.clear()
                for (i in 0 until countryList.data.size) {
                    landLineCountryList.add(countryList.data.get(i).country)
                }
                landLineCountryList.add(0, activity!!.getString(R.string.txt_sel_country))
                setLandLineCountryAdapter();
            } else {
                Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), countryList.message, resources.getColor(R.color.red))
            }

        } else if (requestCode == WebAPI.RES.GET_LANDLINE_NUM_LIST) {
            hideProgressDialog()
            val landLineNumList = model as ModelLandLineNumList

            if (landLineNumList != null && landLineNumList.data != null && landLineNumList.data.size > 0) {
                this.landLineNumList.clear()
                for (i in 0 until landLineNumList.data.size) {
                    this.landLineNumList.add(landLineNumList.data.get(i).number)
                }
                this.landLineNumList.add(0, activity!!.getString(R.string.txt_sel_number))
                // Resetting to the placeholder means a number picked for an earlier country fails
                // validation until a new one is chosen.
                this.selLanNum = this.landLineNumList.get(0);
                setLandLineNumAdapter()
            } else {
                Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), landLineNumList.message, resources.getColor(R.color.red))
            }

        } else if (requestCode == WebAPI.RES.GET_CARD_LIST) {
            hideProgressDialog()
            val simList = model as ModelCardList

            if (simList != null && simList.data != null && simList.data.size > 0) {
                // The card list is not cleared first; it is requested only once, from initView.
                // Example: cards A and B become [placeholder, A, B], and selCard starts as the
                // placeholder.
                for (i in 0 until simList.data.size) {
                    var sim = simList.data.get(i)
                    cardNumList.add(sim.cardNumber);
                }
                cardNumList.add(0, activity!!.getString(R.string.txt_sel_number))
                selCard = cardNumList.get(0)

                setCardNumAdapter();
            } else {
                Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), simList.message, resources.getColor(R.color.red))
            }
        } else if (requestCode == WebAPI.RES.ACTIVATE_LANDLINE) {
            hideProgressDialog()
            val landLineActivate = model as ModelLandLineActivate

            // The request counts as a success if either ienum or enumadd is present; in both cases
            // the screen is closed with onBackPressed.
            if (landLineActivate != null && landLineActivate.ienum != null) {
                Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), "Activated successfully.", resources.getColor(R.color.colorPrimary))
                activity!!.onBackPressed()
            } else if (landLineActivate != null && landLineActivate.enumadd != null) {
                Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), "Activated successfully.", resources.getColor(R.color.colorPrimary))
                activity!!.onBackPressed()
            } else {
                // Retry trace: the first failed reply with "primary" switches to "secondary" and
                // re-sends through callActivateLanLine, which validates again and reopens the
                // dialog. A later failure arriving under this request code, with "secondary" set,
                // shows the reply text if there is any.
                if (addedNumType.equals("primary")) {
                    addedNumType = "secondary"
                    callActivateLanLine(WebAPI.CMD_ACTIVATE_LANDLINE_SECONDARY)
                } else if(landLineActivate?.text != null ){
                    //If Request Fail
                    Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), landLineActivate.text , resources.getColor(R.color.red))
                }
            }

        }
        else if ( requestCode == WebAPI.RES.ACTIVATE_LANDLINE_SECONDARY) {
            hideProgressDialog()
            // Replies under the secondary request code are parsed as ModelEnumDel. Success means
            // result is non-null; otherwise text is shown.
            val landlineActive = model as ModelEnumDel
            if (landlineActive != null) {
                if (landlineActive.result != null) { Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), "Activated successfully.", resources.getColor(R.color.colorPrimary)); activity!!.onBackPressed() }
                else if (landlineActive.text != null)
                { Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), landlineActive.text , resources.getColor(R.color.red))
                }
            }
        }
    }

    /**
     * Network or parse failures land here for every request. The message is logged and shown, and
     * the dialog is hidden.
     */
    override fun onResponseError(message: String) {
        Utility.log("Error  -> " + message)
        Utility.snackBarLong(requireView().findViewById(R.id.act_lan_acti_llMain), message, resources.getColor(R.color.red))
        hideProgressDialog()
    }

    override fun onTokenExpires() {

    }

    override fun onResponseCompleted() {

    }

    //Init Card Number Adapter
    private fun setCardNumAdapter() {
        // A new adapter wraps the list each time it is called, so the spinner shows whatever the
        // list holds at that moment.
        val aryAdapter = ArrayAdapter(activity!!, R.layout.layout_spn_row, cardNumList)
        requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCardNum).setAdapter(aryAdapter)
    }

    //Init LandLine Number Adapter
    private fun setLandLineNumAdapter() {
        val aryAdapter = ArrayAdapter(activity!!, R.layout.layout_spn_row, landLineNumList)
        requireView().findViewById<Spinner>(R.id.act_land_line_activate_spnSelLanNum).setAdapter(aryAdapter)
        // Selecting index 0 puts the placeholder back on screen, matching the selLanNum value set
        // just before.
        requireView().findViewById<Spinner>(R.id.act_land_line_activate_spnSelLanNum).setSelection(0)
    }

    private fun setLandLineCountryAdapter() {
        // This only asks the number spinner to redraw; its adapter and contents are left
        // unchanged.
        requireView().findViewById<Spinner>(R.id.act_land_line_activate_spnSelLanNum).invalidate()
        val aryAdapter = ArrayAdapter(activity!!, R.layout.layout_spn_row, landLineCountryList)
        requireView().findViewById<com.rey.material.widget.Spinner>(R.id.act_land_line_activate_spnSelCountry).setAdapter(aryAdapter)
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The value is read from the spinner's selected item rather than from position, so the
        // placeholder text can end up here.
        selLanNum = requireView().findViewById<Spinner>(R.id.act_land_line_activate_spnSelLanNum).selectedItem.toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Disposing here stops replies from reaching callbacks that call requireView() after the view
     * is gone. The dialog is hidden so it does not outlive the screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        landLineCall?.dispose()
        countryListCall?.dispose()
        hideProgressDialog()
    }
}
