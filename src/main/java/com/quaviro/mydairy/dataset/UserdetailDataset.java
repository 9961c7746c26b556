/*
 * Plain holder for one user account: eleven String fields, each read and written through a getter
 * and setter that do no parsing, checking or conversion. The no-argument constructor puts an empty
 * string in every field, so a new object reads as blank, not null. One object carries the login,
 * pin, security and currency values together with the profile fields.
 */
package com.quaviro.mydairy.dataset;

/**
 * One row of the userdetail table. Every value, id included, is held as a String.
 */
public class UserdetailDataset {

    String id;
    String username;
    String email;
    String phone;
    String address;
    String password;
    /**
     * slampin and safepasswordpin are two separate values, and setting one leaves the other
     * untouched.
     */
    String slampin;
    String safepasswordpin;
    String sec_question;
    String sec_answer;
    /**
     * Holds whatever text the caller sets. This class applies no default code, so a new object's
     * currency is the empty string.
     */
    String currency;

    public UserdetailDataset() {
        this.id = "";
        this.username = "";
        this.email = "";
        this.phone = "";
        this.address = "";
        this.password = "";
        this.slampin = "";
        this.safepasswordpin = "";
        this.sec_question = "";
        this.sec_answer = "";
        this.currency = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSlampin() {
        return slampin;
    }

    public void setSlampin(String slampin) {
        this.slampin = slampin;
    }

    public String getSafepasswordpin() {
        return safepasswordpin;
    }

    public void setSafepasswordpin(String safepasswordpin) {
        this.safepasswordpin = safepasswordpin;
    }

    public String getSec_question() {
        return sec_question;
    }

    public void setSec_question(String sec_question) {
        this.sec_question = sec_question;
    }

    public String getSec_answer() {
        return sec_answer;
    }

    public void setSec_answer(String sec_answer) {
        this.sec_answer = sec_answer;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
