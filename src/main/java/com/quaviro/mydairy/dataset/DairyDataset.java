/*
 * Carries one diary record as a set of fields that can be set one at a time and carried inside an
 * Intent. The no-argument constructor starts every field as an empty string. writeToParcel and the
 * Parcel constructor move all sixteen fields in one fixed order. getCategory hands the month label
 * to the Categorizable contract of the section recycler view.
 */
package com.quaviro.mydairy.dataset;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaviro.mydairy.sectionrecyclerview.Categorizable;

/**
 * One row of the dairy table: a folder or an entry. Every value is held as a String; month holds
 * the section label, e.g. "March, 2024". Passed between screens as the extra "Dairy".
 */
public class DairyDataset implements Categorizable, Parcelable {

    /**
     * The id is a String here, unlike the int id of the category record.
     */
    String id;
    String subid;
    String userid;
    String type;
    String title;
    String text;
    String date;
    String day;
    String month;
    String year;
    String dayname;
    String time;
    String created_by;
    String folder;
    String tag;
    String image;

    /**
     * Starting from empty strings lets callers use equals or isEmpty on any field of a fresh
     * record without a null check.
     */
    public DairyDataset() {
        this.id = "";
        this.subid = "";
        this.userid = "";
        this.type = "";
        this.title = "";
        this.text = "";
        this.date = "";
        this.day = "";
        this.month = "";
        this.year = "";
        this.dayname = "";
        this.time = "";
        this.created_by = "";
        this.folder = "";
        this.tag = "";
        this.image = "";
    }

    /**
     * Reads the sixteen strings in exactly the order writeToParcel writes them. A field added,
     * removed or moved in one method must change the same way in the other, or every later field
     * is read into the wrong slot.
     */
    public DairyDataset(Parcel in) {
        this.id = in.readString();
        this.subid = in.readString();
        this.userid = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.date = in.readString();
        this.day = in.readString();
        this.month = in.readString();
        this.year = in.readString();
        this.dayname = in.readString();
        this.time = in.readString();
        this.created_by = in.readString();
        this.folder = in.readString();
        this.tag = in.readString();
        this.image = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public String getDayname() {
        return dayname;
    }

    public void setDayname(String dayname) {
        this.dayname = dayname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the month label as the category, so records with equal month strings report the same
     * category.
     */
    @Override
    public String getCategory() {
        return month;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, subid, userid, type, title, text, date, day, month, year, dayname,
        // time, created_by, folder, tag, image, matching the Parcel constructor. A null set
        // through a setter is written as null and read back as null, not as an empty string.
        dest.writeString(this.id);
        dest.writeString(this.subid);
        dest.writeString(this.userid);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.date);
        dest.writeString(this.day);
        dest.writeString(this.month);
        dest.writeString(this.year);
        dest.writeString(this.dayname);
        dest.writeString(this.time);
        dest.writeString(this.created_by);
        dest.writeString(this.folder);
        dest.writeString(this.tag);
        dest.writeString(this.image);
    }

    /**
     * Parcel code finds this field by its name; createFromParcel uses the reading constructor, and
     * newArray gives a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<DairyDataset> CREATOR = new Parcelable.Creator<DairyDataset>() {
        public DairyDataset createFromParcel(Parcel in) {
            return new DairyDataset(in);
        }

        public DairyDataset[] newArray(int size) {
            return new DairyDataset[size];
        }
    };
}
