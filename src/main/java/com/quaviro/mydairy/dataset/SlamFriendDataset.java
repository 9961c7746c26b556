/*
 * Plain holder for one friend record: ten String fields, each with a getter and setter that store
 * and return the value unchanged. The no-argument constructor sets every field to an empty string,
 * so a new object returns no null until a setter is given null. Nothing here parses or validates a
 * value, so the phone, mail and image strings keep whatever form the caller supplies.
 */
package com.quaviro.mydairy.dataset;

/**
 * One row of the slamfriend table. Every value is held as a String; image is Base64 data.
 */
public class SlamFriendDataset {

    String id;
    String userid;
    String name;
    String gender;
    String image;
    String phone;
    String mail;
    /**
     * The three birth fields are stored independently, and setting one does not update the others.
     * A caller that changes a birthday must set each of them itself.
     */
    String birthdate;
    String birthmonthdate;
    String birthmonth;

    public SlamFriendDataset() {
        this.id = "";
        this.userid = "";
        this.name = "";
        this.gender = "";
        this.image = "";
        this.phone = "";
        this.mail = "";
        this.birthdate = "";
        this.birthmonthdate = "";
        this.birthmonth = "";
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBirthmonthdate() {
        return birthmonthdate;
    }

    public void setBirthmonthdate(String birthmonthdate) {
        this.birthmonthdate = birthmonthdate;
    }

    public String getBirthmonth() {
        return birthmonth;
    }

    public void setBirthmonth(String birthmonth) {
        this.birthmonth = birthmonth;
    }
}
