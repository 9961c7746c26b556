/*
 * Carries one password-manager record, a category or an entry under one, as seven String fields
 * that can cross between Android components inside a Parcel. The no-argument constructor starts
 * every field as an empty string. The Parcel constructor reads the fields back in the exact order
 * writeToParcel wrote them, and CREATOR ties the two together so the framework can rebuild one
 * object or an array of them. Accessors get and set each field with no checks or conversion.
 */
package com.quaviro.mydairy.dataset;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the safepasswordcategory table. A parent id of "" marks a category; an entry holds
 * its category's id. Passed between screens as the extra "safePasswordCategoryDataset".
 */
public class SafePasswordCategoryDataset implements Parcelable {

    /**
     * Package-private, so classes in the dataset package can read and write the fields directly as
     * well as through the accessors.
     */
    String id;
    String userid;
    String parentid;
    String servicename;
    String username;
    String password;
    String note;

    public SafePasswordCategoryDataset() {
        this.id = "";
        this.userid = "";
        this.parentid = "";
        this.servicename = "";
        this.username = "";
        this.password = "";
        this.note = "";
    }

    /**
     * The read order must stay id, userid, parentid, servicename, username, password, note to
     * match writeToParcel. Adding or moving a field means changing both methods together, or
     * values land in the wrong fields.
     */
    public SafePasswordCategoryDataset(Parcel in) {
        this.id = in.readString();
        this.userid = in.readString();
        this.parentid = in.readString();
        this.servicename = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.note = in.readString();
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

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        // Zero, because the Parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.parentid);
        dest.writeString(this.servicename);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.note);
    }

    public static final Parcelable.Creator<SafePasswordCategoryDataset> CREATOR = new Parcelable.Creator<SafePasswordCategoryDataset>() {
        public SafePasswordCategoryDataset createFromParcel(Parcel in) {
            return new SafePasswordCategoryDataset(in);
        }

        public SafePasswordCategoryDataset[] newArray(int size) {
            return new SafePasswordCategoryDataset[size];
        }
    };
}
