package com.quaviro.mydairy.dataset;

/**
 * One row of the expense category table. The id is an int that stays 0 until the row is stored,
 * as add_category skips the insert when the id already exists.
 */
public class CategoryDataset {

    int id;
    String userid;
    String name;
    String title;
    String desc;
    String create_date;

    /**
     * Strings start empty rather than null so they can be read or compared without a null check.
     * The id stays 0.
     */
    public CategoryDataset() {
        this.userid = "";
        this.name = "";
        this.title = "";
        this.desc = "";
        this.create_date = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
}
