package com.elbefen.models;

/**
 * One row of the national number list, built by FrgNationalNumList from ModelNationalNumList; never
 * parsed from a response.
 */
public class ModelNationalnum {

    private String number;
    private boolean isPrimary;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean primary) {
        isPrimary = primary;
    }
}
