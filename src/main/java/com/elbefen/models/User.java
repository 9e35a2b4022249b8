/*
 * Holds one customer's profile as plain strings: title, names, birth date, address, identity
 * document, phone numbers, business name and email. Gson fills each field from the JSON key in its
 * @SerializedName, and a key absent from the reply leaves that field null. The setters let screens
 * fill or change the fields one at a time before the object is handed on. None of the setters
 * checks or reformats what it stores.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the sign-up screens can pass it between steps as an Intent extra. The JSON names
 * are the form field names of ApiCall.register.
 */
public class User implements Serializable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * The key is spelled "birthsdate" and must stay that way for Gson to match it. The value is
     * kept as a string, and no date format is checked here.
     */
    @SerializedName("birthsdate")
    @Expose
    private String birthsdate;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Kept as text, so no number parsing is done on a postal code.
     */
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    /**
     * Pairs with documentNo: this holds the document kind and that holds its number, both as free
     * text.
     */
    @SerializedName("document")
    @Expose
    private String document;
    @SerializedName("document_no")
    @Expose
    private String documentNo;
    /**
     * phone and mobile are separate keys, so both can be present and neither replaces the other.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Sent as "business_name". Like every field here, it stays null when the reply leaves it out.
     */
    @SerializedName("business_name")
    @Expose
    private String businessName;
    @SerializedName("email")
    @Expose
    private String email;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores its argument as given, null included, with no trimming or validation.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getBirthsdate() {
        return birthsdate;
    }

    public void setBirthsdate(String birthsdate) {
        this.birthsdate = birthsdate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        this.documentNo = documentNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
