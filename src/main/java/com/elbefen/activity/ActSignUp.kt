/*
 * Runs the first step of sign-up: the user picks a title from a spinner and fills in name,
 * surname, date of birth, email, mobile and phone. onCreate sets the layout, fills the title
 * spinner and registers click handling. The date picker callback writes the birth date into its
 * field. Pressing Next validates the fields in a fixed order. If they all pass, it copies them
 * into a User and starts ActSignUp1 with that User as an extra.
 */
package com.elbefen.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.DatePicker
import com.veltetec.utility.Utility
import com.rey.material.widget.Spinner
import com.elbefen.R
import com.elbefen.models.User
import com.elbefen.widget.CustomMaterialEditText
import kotlinx.android.synthetic.main.act_sign_up.*

class ActSignUp : ActBase(), View.OnClickListener, DatePickerDialog.OnDateSetListener {


    // Filled from the pre_name_user string array in setPreTitleAdapter. Because it is lateinit,
    // reading it before onCreate runs throws an exception.
    private lateinit var preTitle: Array<String>

    // The month from the picker is zero-based, so one is added. Parts are not zero-padded: year
    // 1990, month 0, date 5 gives "1990-1-5". setUserModel copies this text as is.
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, date: Int) {
        act_sign_up_dob.setText("${year}-${month + 1}-${date}")
    }

    // Branches on the clicked view's id. Only the four views registered in listener() send clicks
    // here.
    override fun onClick(v: View?) {
        when {
            v!!.id == R.id.act_sign_up_ivBack -> {
                finish()
            }
            v.id == R.id.act_sign_up_tvLogin -> {
                Utility.startActivity(this, ActLogin::class.java)
                // Finishing after starting ActLogin keeps this screen off the back stack.
                finish()
            }

            v.id == R.id.act_sign_up_llDob -> {
                val datePickerDialog = showDatePickerDialog(this)
                datePickerDialog!!.show()
                Utility.log("DOB Clickeddd....")
            }

            v.id == R.id.act_sign_up_tvNext -> {
                // This activity is not finished here, so it stays on the back stack beneath
                // ActSignUp1.
                if (isValidFields()) {
                    val modelUser = setUserModel()

                    val intent = Intent(this, ActSignUp1::class.java)
                    // ActSignUp1 must read the User back using the same "modelUser" key.
                    intent.putExtra("modelUser", modelUser)
                    startActivity(intent)
                }
            }
        }
    }

    // Copies each field's raw text without trimming, so surrounding spaces reach the User even
    // though validation trims. The title is the spinner's selected item as a string.
    private fun setUserModel(): User {

        val modelUser = User()

        val spnTitle = findViewById<Spinner>(R.id.act_sign_uo_spnPreTitle)
        modelUser.title = spnTitle.selectedItem.toString()
        val etName = findViewById<CustomMaterialEditText>(R.id.act_sign_up_name)
        modelUser.firstname = etName.text.toString()
        val etSurName = findViewById<CustomMaterialEditText>(R.id.act_sign_up_surname)
        modelUser.lastname = etSurName.text.toString()
        val etDob = findViewById<CustomMaterialEditText>(R.id.act_sign_up_dob)
        modelUser.birthsdate = etDob.text.toString()
        val etEmail = findViewById<CustomMaterialEditText>(R.id.act_sign_up_etEmail)
        modelUser.email = etEmail.text.toString()
        val etMobile = findViewById<CustomMaterialEditText>(R.id.act_sign_up_etMobileNumber)
        modelUser.mobile = etMobile.text.toString()
        val etPhone = findViewById<CustomMaterialEditText>(R.id.act_sign_up_etPhoneNumber)
        modelUser.phone = etPhone.text.toString()

        return modelUser

    }

    // Checks run in order and stop at the first failure, which shows a red long snackbar and sets
    // that field focusable. An empty email fails the isValidEmail check, so there is no separate
    // emptiness test for it.
    private fun isValidFields(): Boolean {

        if (act_sign_up_name.text.toString().trim().isEmpty()) {
            Utility.snackBarLong(act_sign_up_llBase, "Please enter name.", resources.getColor(R.color.red))
            act_sign_up_name.isFocusable = true
        } else if (act_sign_up_surname.text.toString().trim().isEmpty()) {
            Utility.snackBarLong(act_sign_up_llBase, "Please enter surname.", resources.getColor(R.color.red))
            act_sign_up_surname.isFocusable = true
        } else if (act_sign_up_dob.text.toString().trim().isEmpty()) {
            Utility.snackBarLong(act_sign_up_llBase, "Please select date of birth.", resources.getColor(R.color.red))
            act_sign_up_dob.isFocusable = true
        } else if (!Utility.isValidEmail(act_sign_up_etEmail.text.toString().trim())) {
            Utility.snackBarLong(act_sign_up_llBase, "Please enter email.", resources.getColor(R.color.red))
            act_sign_up_etEmail.isFocusable = true
        } else if (act_sign_up_etMobileNumber.text.toString().trim().isEmpty()) {
            Utility.snackBarLong(act_sign_up_llBase, "Please enter mobile number.", resources.getColor(R.color.red))
            act_sign_up_etMobileNumber.isFocusable = true
        } else if (act_sign_up_etPhoneNumber.text.toString().trim().isEmpty()) {
            Utility.snackBarLong(act_sign_up_llBase, "Please enter phone number.", resources.getColor(R.color.red))
            act_sign_up_etPhoneNumber.isFocusable = true
        } else {
            return true
        }

        // Reached only when one of the branches above failed.
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before init() and listener(), since both look up views from it.
        setContentView(R.layout.act_sign_up)
        init()
        listener()
    }

    private fun init() {
        setPreTitleAdapter()
    }

    private fun setPreTitleAdapter() {
        preTitle = resources.getStringArray(R.array.pre_name_user)
        // layout_spn_text renders the closed spinner, and the drop-down resource below renders
        // each row in the open list.
        val aryAdapter = ArrayAdapter(this, R.layout.layout_spn_text, preTitle)
        aryAdapter.setDropDownViewResource(R.layout.layout_spn_row)
        val spnPreTitle = findViewById<Spinner>(R.id.act_sign_uo_spnPreTitle)
        spnPreTitle.adapter = aryAdapter
    }

    private fun listener() {
        act_sign_up_tvNext.setOnClickListener(this)
        act_sign_up_tvLogin.setOnClickListener(this)
        act_sign_up_ivBack.setOnClickListener(this)
        act_sign_up_llDob.setOnClickListener(this)

    }

    // Checks only name and email, and takes its messages from string resources. An empty email
    // returns with valid_email before the format check, which would otherwise show
    // valid_proper_email.
    private fun isValidFeilds(): Boolean {

        if (act_sign_up_name != null) {
            if (act_sign_up_name.text.toString().trim().isEmpty()) {
                act_sign_up_name.isFocusable = true
                Utility.snackBarLong(act_sign_up_llBase, getString(R.string.valid_name), resources.getColor(R.color.red))
                return false
            }
        }

        if (act_sign_up_etEmail != null) {
            if (act_sign_up_etEmail.text.toString().trim().isEmpty()) {
                act_sign_up_etEmail.isFocusable = true
                Utility.snackBarLong(act_sign_up_llBase, getString(R.string.valid_email), resources.getColor(R.color.red))
                return false
            }
        }

        if (!Utility.isValidEmail(act_sign_up_etEmail.text.toString())) {
            act_sign_up_etEmail.isFocusable = true
            Utility.snackBarLong(act_sign_up_llBase, getString(R.string.valid_proper_email), resources.getColor(R.color.red))
            return false
        }
        return true
    }

}
