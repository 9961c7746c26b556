/*
 * Holds one expense record as nine string fields that can be set one at a time, sent between
 * Android components inside a Parcel, and grouped by month. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. Android rebuilds an instance from a
 * Parcel through CREATOR.
 */
package com.quaviro.mydairy.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.mydairy.sectionrecyclerview.Categorizable;

public class ExpenseDataset implements Categorizable, Parcelable {

    /**
     * Every value is kept as a string, amount and date parts included. The fields are
     * package-private, so classes in this package can read them without the getters.
     */
    String id;
    String userid;
    String expensetype;
    String categorytype;
    String date;
    String dateno;
    String month;
    String year;
    String amount;

    /**
     * Starts every field as an empty string instead of null, so getters and toString give "" for
     * any field not yet set.
     */
    public ExpenseDataset() {
        this.id = "";
        this.userid = "";
        this.expensetype = "";
        this.categorytype = "";
        this.date = "";
        this.dateno = "";
        this.month = "";
        this.year = "";
        this.amount = "";
    }

    // Parcelling part
    public ExpenseDataset(Parcel in){
        // Reads the nine strings in exactly the order writeToParcel writes them; reordering or
        // adding a field on only one side would shift every later value into the wrong field.
        this.id = in.readString();
        this.userid= in.readString();
        this.expensetype = in.readString();
        this.categorytype = in.readString();
        this.date = in.readString();
        this.dateno = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        this.amount = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getExpensetype() {
        return expensetype;
    }

    public void setExpensetype(String expensetype) {
        this.expensetype = expensetype;
    }

    public String getCategorytype() {
        return categorytype;
    }

    public void setCategorytype(String categorytype) {
        this.categorytype = categorytype;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateno() {
        return dateno;
    }

    public void setDateno(String dateno) {
        this.dateno = dateno;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "ExpenseDataset{" +
                "id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", expensetype='" + expensetype + '\'' +
                ", categorytype='" + categorytype + '\'' +
                ", date='" + date + '\'' +
                ", dateno='" + dateno + '\'' +
                ", month='" + month + '\'' +
                ", year='" + year + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }

    /**
     * The month string is the grouping key and the year plays no part, so records from the same
     * month of different years share one group.
     */
    @Override
    public String getCategory() {
        return month;
    }

    /**
     * Zero declares that the Parcel carries no file descriptors, which holds because only strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.expensetype);
        dest.writeString(this.categorytype);
        dest.writeString(this.date);
        dest.writeString(this.dateno);
        dest.writeString(this.month);
        dest.writeString(this.year);
        dest.writeString(this.amount);
    }

    /**
     * Android finds this field by its name CREATOR when unparceling; newArray supplies typed
     * arrays when records are parcelled as an array.
     */
    public static final Parcelable.Creator<ExpenseDataset> CREATOR = new Parcelable.Creator<ExpenseDataset>() {
        public ExpenseDataset createFromParcel(Parcel in) {
            return new ExpenseDataset(in);
        }

        public ExpenseDataset[] newArray(int size) {
            return new ExpenseDataset[size];
        }
    };
}
