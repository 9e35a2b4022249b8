/*
 * Hosts the main screen: a toolbar, a side drawer whose menu rows are built from a string array
 * paired with an icon table, and a container where manageNavigation swaps in one fragment per menu
 * position. Braintree configuration, nonce and error callbacks are passed on unchanged to
 * whichever SendNonceIntfc was last handed to getNonce, so a screen must register before a payment
 * flow starts. Network results come back through onResponseReceived, keyed by request code. A
 * logout reply ends the session. A card list reply chooses between the dashboard and the add-SIM
 * screen and stores the first card number.
 */
package com.elbefen.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.ConfigurationListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.Configuration
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.adapter.NavItemAdapter
import com.elbefen.dialog.DialogConfirmation
import com.elbefen.fragments.FrgAddSim
import com.elbefen.fragments.FrgCallForward
import com.elbefen.fragments.FrgCardList
import com.elbefen.fragments.FrgDashboard
import com.elbefen.fragments.FrgGPRS
import com.elbefen.fragments.FrgMyAccount
import com.elbefen.fragments.FrgNationalNumList
import com.elbefen.fragments.FrgRateCovrage
import com.elbefen.fragments.FrgReferFriend
import com.elbefen.fragments.FrgReload
import com.elbefen.fragments.FrgTermsAndCondi
import com.elbefen.intfc.SendNonceIntfc
import com.elbefen.models.ModelBasic
import com.elbefen.models.ModelCardList
import com.elbefen.models.NavItem
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.act_main.*

class ActMain : ActBase(), View.OnClickListener, OnResponseCallback<Any>, ConfigurationListener
    , PaymentMethodNonceCreatedListener, BraintreeErrorListener, DialogConfirmation.OnCancelOkClickLister {


    // One entry per menu_list title, in array order, so an entry's index is the position that
    // manageNavigation expects.
    private lateinit var navItems: ArrayList<NavItem>
    // Chooses what the toolbar navigation button does: true opens the drawer, false acts as back;
    // only setNavigationIcon changes it.
    private var isNavigationMenu = false
    // Fragment last picked by manageNavigation; being lateinit, it is only readable after a
    // position from 0 to 9 has assigned it.
    private lateinit var mFragment: Fragment
    private lateinit var navItemAdapter: NavItemAdapter
    // Observer returned by the logout request, kept here once the call is made.
    private var logoutCall: DisposableObserver<*>? = null
    lateinit var ivBack: ImageView

    // DialogConfirmation calls this when the user confirms the logout prompt opened from the
    // drawer.
    override fun onOkClicked() {
        callLogout()
    }

    // Receiver for the Braintree callbacks below; as a lateinit property it throws if any of them
    // fires before getNonce has set it.
    private lateinit var sendNonceIntfc: SendNonceIntfc

    override fun onConfigurationFetched(configuration: Configuration) {
        Log.d("TAG", "act Nonce  onConfigurationFetched")
        sendNonceIntfc.onConfigurationFetched(configuration)
    }

    override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
        Log.d("TAG", "act Nonce  " + paymentMethodNonce.nonce)
        sendNonceIntfc.onPaymentMethodNonceCreated(paymentMethodNonce)
    }

    override fun onError(error: java.lang.Exception?) {
        Log.d("TAG", "act Nonce  " + error)
        sendNonceIntfc.onError(error)

    }

    private fun getPayPalRequest(amount: String): PayPalRequest {
        return PayPalRequest(amount)
    }


    // Only stores the receiver; the nonce itself arrives later through
    // onPaymentMethodNonceCreated.
    fun getNonce(sendNonceIntfc: SendNonceIntfc) {
        this.sendNonceIntfc = sendNonceIntfc
    }

    // Each drawer row carries its menu position as an Int tag, so a clicked view without one would
    // fail the cast.
    override fun onClick(v: View?) {
        navItemAdapter.setSelector(v!!.tag as Int)
        manageNavigation(v.tag as Int)
    }

    // setupDrawer must run before manageNavigation(0) because it creates navItemAdapter, which
    // manageNavigation uses first; the dashboard is shown on start.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_main)
        initViews()
        setupDrawer()
        listener()
        manageNavigation(0)
    }

    private fun initViews() {
        // Exposed publicly so other classes can reach the back arrow.
        ivBack = act_main_ivBack

    }

    // The reply comes back in onResponseReceived with the GET_CARD_LIST request code.
    private fun getCardList() {
        ApiTask.getInstance()!!.getCardList(this, this)
    }

    private fun listener() {
        act_main_drawer.findViewById<ImageView>(R.id.layout_drawer_ivClose).setOnClickListener(object : View.OnClickListener {
            /**
             * {@inheritDoc}
             */
            override fun onClick(v: View) {
                act_main_drawer_layout.closeDrawer(act_main_drawer)
            }
        })

        act_main_drawer.findViewById<LinearLayout>(R.id.layout_drawer_llCardList).setOnClickListener(object : View.OnClickListener {
            /**
             * {@inheritDoc}
             */
            override fun onClick(v: View) {

                // Pushes the card list with addFragment from ActBase instead of replacing the
                // container through manageNavigation.
                addFragment(FrgCardList(), true)
                act_main_drawer_layout.closeDrawer(act_main_drawer);
            }
        })

        act_main_ivBack.setOnClickListener(object : View.OnClickListener {
            /**
             * {@inheritDoc}
             */
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        act_main_drawer.findViewById<LinearLayout>(R.id.layout_drawer_llLogout).setOnClickListener(object : View.OnClickListener {
            /**
             * {@inheritDoc}
             */
            override fun onClick(v: View) {

                // A confirmation routes back to onOkClicked, so logout starts only after the user
                // agrees.
                val dialogLogout = DialogConfirmation(this@ActMain, this@ActMain.resources.getString(R.string.valid_confirm_logout), this@ActMain)
                dialogLogout.show(this@ActMain.supportFragmentManager, "CardDeleteConfirm")
            }
        })


    }

    private fun callLogout() {

        // The progress dialog stays up until onResponseReceived handles LOGOUT or onResponseError
        // hides it.
        showProgressDialog()
        logoutCall = ApiTask.getInstance().logout(this, this)
    }

    private fun setupDrawer() {
        navItems = ArrayList()

        // Titles and icons are paired by index; getSelectedMenuIcon sizes its table from this same
        // array.
        val menuTitle = getResources().getStringArray(R.array.menu_list)
        val selectedMenuIcon = getSelectedMenuIcon()
        val length = menuTitle.size

        for (i in 0 until length) {

            val title = menuTitle[i]
            val icon = selectedMenuIcon[i]
            navItems.add(NavItem(title, icon))

        }

        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                if (isNavigationMenu) {

                    // Opens the drawer only if it is not already open on the END edge; otherwise
                    // the click does nothing.
                    when (!act_main_drawer_layout.isDrawerOpen(GravityCompat.END)) {
                        true -> {
                            act_main_drawer_layout.openDrawer(act_main_drawer)
                        }
                        else -> {}
                    }

                } else {
                    onBackPressed()
                }
            }
        })

        navItemAdapter = NavItemAdapter(this, navItems, this)

        act_main_drawer.findViewById<RecyclerView>(R.id.rv_navigation_item).layoutManager = LinearLayoutManager(this)
        act_main_drawer.findViewById<RecyclerView>(R.id.rv_navigation_item).adapter = navItemAdapter
        // Highlights the first row to match the manageNavigation(0) call in onCreate.
        navItemAdapter.setSelector(0)


    }


    // Fills slots 0 to 9 only. With fewer than ten titles, a write past the end throws
    // ArrayIndexOutOfBoundsException. With more titles, the extra slots keep 0.
    fun getSelectedMenuIcon(): IntArray {
        val icon = IntArray(getResources().getStringArray(R.array.menu_list).size)
        icon[0] = R.drawable.ic_dashboard
        icon[1] = R.drawable.ic_my_account
        icon[2] = R.drawable.ic_call_forward
        icon[3] = R.drawable.ic_add_sim
        icon[4] = R.drawable.ic_recharge
        icon[5] = R.drawable.ic_refer_friend
        icon[6] = R.drawable.ic_rates_coverage
        icon[7] = R.drawable.ic_terms_condi
        icon[8] = R.drawable.ic_landline_activation
        icon[9] = R.drawable.ic_gprs
        return icon
    }


    // Highlights the row, closes the drawer, picks the fragment, sets the title, hides the
    // keyboard, switches to menu mode and replaces the container. For example, pos 3 gives
    // FrgAddSim titled menu_list[3]. If pos is outside the title array, that lookup throws and the
    // catch only prints it, so no transaction is committed even though the highlight and drawer
    // already changed.
    fun manageNavigation(pos: Int) {
        try {

            Utility.log("mane nav pos  " + pos);

            navItemAdapter.setSelector(pos)
            act_main_drawer_layout.closeDrawer(act_main_drawer)
            when (pos) {
                0 -> mFragment = FrgDashboard()
                1 -> mFragment = FrgMyAccount()
                2 -> mFragment = FrgCallForward()
                3 -> mFragment = FrgAddSim()
                4 -> mFragment = FrgReload()
                5 -> mFragment = FrgReferFriend()
                6 -> mFragment = FrgRateCovrage()
                7 -> mFragment = FrgTermsAndCondi()
                8 -> mFragment = FrgNationalNumList()
                9 -> mFragment = FrgGPRS()
            }

            val titleFrg = getResources().getStringArray(R.array.menu_list)[pos]
            Utility.hideKeyBoard(this, act_main_drawer_layout)
            setHeader(titleFrg);
            setNavigationIcon(0);
            val ft = supportFragmentManager.beginTransaction()
            // The replace discards whatever the container held. It tags the new fragment with its
            // class's simple name, such as "FrgDashboard".
            ft.replace(R.id.main_fragment_container, mFragment, mFragment.javaClass.getSimpleName())
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setHeader(titleFrg: String) {
        act_main_tvTitle.text = titleFrg
    }

    // 0 sets menu mode (menu icon, back arrow hidden, toolbar opens the drawer). 1 sets back mode
    // (arrow shown, toolbar goes back) but keeps the current toolbar icon. Any other value changes
    // nothing.
    fun setNavigationIcon(pos: Int) {

        if (pos == 0) {
            isNavigationMenu = true
            toolbar.setNavigationIcon(R.drawable.ic_slide_menu)
            act_main_ivBack.visibility = View.INVISIBLE
        } else if (pos == 1) {
            isNavigationMenu = false
            act_main_ivBack.visibility = View.VISIBLE
        }
    }

    // Dispatches on requestCode; codes other than LOGOUT and GET_CARD_LIST are ignored.
    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        if (requestCode == WebAPI.RES.LOGOUT) {
            hideProgressDialog()
            val modelBasic = model as ModelBasic

            if (modelBasic != null) {
                // Shows the server message, then calls logout() inherited from ActBase.
                Utility.snackBarLong(act_main_drawer_layout, modelBasic.message, resources.getColor(R.color.black))
                logout()
            } else {
                Utility.snackBarLong(act_main_drawer_layout, modelBasic.message, resources.getColor(R.color.red))
            }
        }

        else
            if (requestCode == WebAPI.RES.GET_CARD_LIST) {

            val modelCardList = model as ModelCardList
            val data = modelCardList.data

            // A non-empty list stores its first card and shows the dashboard. A missing or empty
            // list leads to position 3, the add-SIM screen.
            if (modelCardList != null && data != null && data!!.size > 0) {

                if (data!!.get(0).cardNumber.toString() != null) {
                    val selCardNum = data!!.get(0).cardNumber.toString()
                    setSelCardNum(selCardNum)
                }
                manageNavigation(0)

            } else {
                manageNavigation(3)
            }

        }


    }

    // A non-empty number is shown with "+" appended, so "4711" displays as "4711+"; otherwise the
    // label is cleared. In both cases the value is saved under SEL_CARD.
    fun setSelCardNum(selCardNum: String) {
        if (selCardNum != "") {
            act_main_drawer.findViewById<CustomTextView>(R.id.layout_drawer_tvSelCard).setText(selCardNum + "+")
        } else {
            act_main_drawer.findViewById<CustomTextView>(R.id.layout_drawer_tvSelCard).setText("")
        }
        if (prefs != null)
            prefs.set(MyPreference.keys.SEL_CARD, selCardNum)

    }

    override fun onResponseCompleted() {

    }

    // Shared by every request, so it also ends the progress dialog shown by callLogout and reports
    // the message in red.
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(act_main_drawer_layout, message, resources.getColor(R.color.red))
    }

    override fun onTokenExpires() {

    }
}
