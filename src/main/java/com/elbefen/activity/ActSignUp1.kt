/*
 * Collects address, zip, city, country, identity document and company details for a User received
 * from the previous screen, then forwards the filled User to ActSignUp2. onCreate reads the
 * incoming User, wires the click handlers and loads the document-type spinner. Next validates
 * every text field and copies the values onto that same User before starting the next screen.
 * Tapping the country row opens ActSelCountry with request code 100, and onActivityResult writes
 * the returned country name into the country field.
 */
package com.elbefen.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.veltetec.utility.Utility
import com.rey.material.widget.Spinner
import com.elbefen.R
import com.elbefen.models.User
import com.elbefen.widget.CustomMaterialEditText
import com.elbefen.widget.CustomTextView

class ActSignUp1 : ActBase() {

    /**
     * Filled from the type_documents string array in setDocsAdapter, so it is only readable after
     * onCreate has run.
     */
    private lateinit var docTypes: Array<String>
    /**
     * Stays null unless the launching Intent carried a "modelUser" extra; setUserModel unwraps it
     * with !!, so it must be set before Next passes validation.
     */
    private var modelUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sign_up1)
        // getData runs first so the incoming User is loaded before any handler that reads it is
        // attached.
        getData()
        listener()
        setDocsAdapter()
    }

    private fun setDocsAdapter() {
        docTypes = resources.getStringArray(R.array.type_documents)
        // layout_spn_text draws the closed spinner, and the next line sets layout_spn_row for each
        // drop-down row.
        val aryAdapter = ArrayAdapter(this, R.layout.layout_spn_text, docTypes)
        aryAdapter.setDropDownViewResource(R.layout.layout_spn_row)
        findViewById<Spinner>(R.id.act_sign_uo_spnDocumnets)!!.adapter = aryAdapter
    }

    private fun getData() {
        // The extra is read here only to test for null; the next line reads it again and casts it
        // to User.
        if (intent != null && intent.getSerializableExtra("modelUser") != null) {
            modelUser = intent.getSerializableExtra("modelUser") as User
            Utility.log("Model USer Title  -> ${modelUser!!.title}")
        }
    }

    private fun listener() {
        findViewById<CustomTextView>(R.id.act_sign_up1_tvNext)!!.setOnClickListener {
            // isValidFeilds shows a message and returns false at the first blank field, so nothing
            // is copied or started until every field has text.
            if (isValidFeilds()) {
                setUserModel()
                // setUserModel returns the same User instance held in the field, now holding the
                // current screen values.
                val modelUser =  setUserModel()!!
                val intent =  Intent(applicationContext,ActSignUp2::class.java)
                // The User is sent as a Serializable under the same "modelUser" key that getData
                // reads, so ActSignUp2 can read it the same way.
                intent.putExtra("modelUser",modelUser)
                startActivity(intent)
            }
        }

        findViewById<LinearLayout>(R.id.act_sign_up_llCountry)!!.setOnClickListener {
            val intent = Intent(applicationContext, ActSelCountry::class.java)
            // Request code 100 is the value onActivityResult checks before using the picked
            // country.
            startActivityForResult(intent, 100)
        }

        findViewById<ImageView>(R.id.act_sign_up1_ivBack)!!.setOnClickListener {
            finish()
        }
    }

    /**
     * Writes trimmed text from each field onto the shared User instance and returns it. The
     * document type comes from the spinner's selected item text and is not trimmed, so the spinner
     * must have a selection.
     */
    private fun setUserModel(): User? {
        val modelUser =  modelUser!!
        modelUser.address = findViewById<CustomMaterialEditText>(R.id.act_sign_up_address)!!.text.toString().trim()
        modelUser.zip = findViewById<CustomMaterialEditText>(R.id.act_sign_up_zip)!!.text.toString().trim()
        modelUser.city = findViewById<CustomMaterialEditText>(R.id.act_sign_up_city)!!.text.toString().trim()
        modelUser.country = findViewById<CustomMaterialEditText>(R.id.act_sign_up_country)!!.text.toString().trim()
        modelUser.document = findViewById<Spinner>(R.id.act_sign_uo_spnDocumnets)!!.selectedItem.toString()
        modelUser.documentNo = findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_documents)!!.text.toString().trim()
        modelUser.businessName = findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_company)!!.text.toString().trim()
        return modelUser
    }

    /**
     * Checks in a fixed order: address, zip, city, country, document number, company. A field
     * whose view is not found is skipped. For example, an address of "   " trims to empty, so a
     * red long snackbar shows valid_address on act_sign_up1_llBase and false is returned without
     * checking the later fields.
     */
    private fun isValidFeilds(): Boolean {
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_address) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_address)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_address)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_address), resources.getColor(R.color.red))
                return false
            }
        }
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_zip) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_zip)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_zip)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_zip), resources.getColor(R.color.red))
                return false
            }
        }
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_city) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_city)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_city)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_city), resources.getColor(R.color.red))
                return false
            }
        }
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_country) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_country)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_country)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_country), resources.getColor(R.color.red))
                return false
            }
        }
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_documents) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_documents)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_documents)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_documents), resources.getColor(R.color.red))
                return false
            }
        }
        if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_company) != null) {
            if (findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_company)!!.text.toString().trim().isEmpty()) {
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_et_company)!!.isFocusable = true
                Utility.snackBarLong(findViewById<RelativeLayout>(R.id.act_sign_up1_llBase)!!, getString(R.string.valid_company), resources.getColor(R.color.red))
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both codes must be 100, so the picker has to finish with result code 100. A result of
        // RESULT_OK (-1) is ignored.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null && data.getStringExtra("countryName") != null) {
                // Filling the country field here lets the country check in isValidFeilds pass
                // without typing.
                findViewById<CustomMaterialEditText>(R.id.act_sign_up_country)!!.setText(data.getStringExtra("countryName"))
            }
        }
    }

}
