/*
 * Pairs an int category id with its String name. The id reads as 0 and the name as null until
 * their setters run, and the accessors do nothing beyond storing and returning.
 */
package com.Seltelin.puf.Beans;

public class CategoryGeSe {

    private int Category_id;
    private String Category_name;

    public int getCategory_id() {
        return Category_id;
    }

    public void setCategory_id(int category_id) {
        this.Category_id = category_id;
    }

    public String getCategory_name() {
        return Category_name;
    }

    public void setCategory_name(String category_name) {
        this.Category_name = category_name;
    }
}
