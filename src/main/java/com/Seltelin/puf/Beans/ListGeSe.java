/*
 * Pairs an int Id with a String Name. toString returns the name alone, so anything that renders
 * the object through toString shows just the name.
 */
package com.Seltelin.puf.Beans;

public class ListGeSe {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public String toString() {
        // A name that was never set comes back as a null reference, which string concatenation
        // prints as null.
        return Name;
    }
}
