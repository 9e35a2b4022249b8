/*
 * Lets the user pick one of their cards from a spinner and send a forward number for it through
 * the call-forward request. initView fills the spinner with a prompt entry, then asks for the card
 * list, then wires the listeners; card numbers from the list response are added after that prompt.
 * selCard holds the spinner's current text and is what both validation and the forward request
 * read. One callback handles both responses by branching on the request code. The single observer
 * field holds whichever request started last, so it can be disposed when the view goes away.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelCallForward
import com.elbefen.models.ModelCardList
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_call_forwarding.*

/*
* Call Forward Screen
* */

class FrgCallForward : BaseFragment(), OnResponseCallback<Any> {

    // Index 0 always holds the prompt string and real card numbers follow it, because initSpinner
    // clears the list before adding the prompt and responses only append.
    private var cardNumList:  ArrayList<String> = ArrayList()
    // Both requests store into this field, so a later call replaces the earlier reference and only
    // the most recent request is disposed in onDestroyView.
    private var forwardCall: DisposableObserver<*>? = null
    private lateinit var selCard: String
    private lateinit var aryAdapter: ArrayAdapter<String>

    override fun getLayout(): Int {
        return R.layout.frg_call_forwarding
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // The order matters: the adapter and selCard must exist before the list response adds to
        // cardNumList and before the submit listener reads selCard.
        initSpinner()
        getCardList()
        listener()
    }


    /*
    * init Spinner
    * */
    private fun initSpinner(){
        cardNumList.clear()
        cardNumList.add(0,activity!!.getString(R.string.txt_sel_number))
        setCardNumAdapter()
    }


    /*
    * All Listeners are Here
    * */
    private fun listener(){

        // Click of Submit Button
        frg_call_forward_tvSubmit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (isValidField()){
                    callCallForward()
                }
            }

        })

        // Change Listener of CardNum Spinner
        frg_call_forward_spnCardNum.setOnItemSelectedListener(object : com.rey.material.widget.Spinner.OnItemSelectedListener{
            override fun onItemSelected(spinner: com.rey.material.widget.Spinner, view: View?, pos: Int, p3: Long) {
                // Copies the row's text, so choosing the prompt row again sets selCard back to the
                // prompt and blocks submission.
                selCard = frg_call_forward_spnCardNum.selectedItem.toString()
            }
        })
    }


    /*
    * Check all Data valid or not
    * */
    private fun isValidField(): Boolean{

        // Blocks submission while the prompt row is selected, for example right after the screen
        // opens and before any card has been chosen.
        if (selCard != null && selCard.equals(activity!!.getString(R.string.txt_sel_number))){
           Utility.snackBarLong(frg_call_forward_llMain,"Please select Card number.",resources.getColor(R.color.red))
            return false
        }

        return true
    }


    /*
    * Call Call forward API
    * */
    private fun callCallForward(){
        showProgressDialog()
        // The forward number is trimmed but may be empty; whether the response's redirect field is
        // blank decides which success message is shown.
        forwardCall = ApiTask.getInstance()!!.callForward(activity!!,WebAPI.CMD_CALL_FORWARD,selCard,frg_call_forward_etForwardNum.text.toString().trim(),this)
    }


    /*
    * Get Card List
    * */
    private fun getCardList(){
        showProgressDialog()
        forwardCall = ApiTask.getInstance()!!.getCardList(activity!!, this)
    }

    /*
    * card Num Spinner Adapter
    * */
    private fun setCardNumAdapter(){
        // ArrayAdapter works on cardNumList itself, so cards appended later appear after
        // notifyDataSetChanged without building a new adapter.
        aryAdapter = ArrayAdapter(activity,R.layout.layout_spn_row,cardNumList)
        frg_call_forward_spnCardNum.setAdapter(aryAdapter)
        // Starts the selection on the prompt entry, which isValidField treats as "nothing chosen".
        selCard = cardNumList[0]
    }

    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        if(requestCode == WebAPI.RES.GET_CARD_LIST){

            hideProgressDialog()

            val modelCardList  = model as ModelCardList

            if(modelCardList != null && modelCardList.data != null && modelCardList.data!!.size > 0){
                // Appends after the prompt, so with two cards A and B the spinner shows prompt, A,
                // B.
                for (i in 0..(modelCardList.data!!.size-1)){
                    cardNumList.add(modelCardList.data!!.get(i).cardNumber)
                }

                if(aryAdapter != null)
                    aryAdapter.notifyDataSetChanged()
            }else{
                Utility.snackBarLong(frg_call_forward_llMain,modelCardList.message,resources.getColor(R.color.red))
            }


        }else if(requestCode == WebAPI.RES.CALL_FOWARD){
            hideProgressDialog()
            val modelCallForward = model as ModelCallForward
            // A non-null tsimid counts as success; otherwise a non-null text field is shown as the
            // error message.
            if(modelCallForward != null && modelCallForward.tsimid != null){
                if(modelCallForward.redirect != null && !modelCallForward.redirect.equals("")){
                    Utility.snackBarLong(frg_call_forward_llMain,"Call redirecting successfully to inputed number",resources.getColor(R.color.colorPrimary))
                }else{
                    Utility.snackBarLong(frg_call_forward_llMain,"Call redirecting removed successfully",resources.getColor(R.color.colorPrimary))
                }

                // clear the forward number field
                frg_call_forward_etForwardNum.setText("")

            }else if(modelCallForward != null && modelCallForward.text != null){
                Utility.snackBarLong(frg_call_forward_llMain,modelCallForward.text,resources.getColor(R.color.red))
            }
        }
    }

    override fun onResponseError(message: String) {
        Utility.log("Error  -> " + message.toString())
        Utility.snackBarLong(frg_call_forward_llMain,message,resources.getColor(R.color.red))
        hideProgressDialog()
    }

    override fun onResponseCompleted() {}

    override fun onTokenExpires() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delivery from whichever request was last started, so a late response does not
        // reach this fragment's destroyed views.
        forwardCall?.dispose()
        hideProgressDialog()
    }
}
