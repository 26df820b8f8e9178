/*
 * Plain holder that pairs an int photo with a name; getSERVICEID returns the same name field as
 * getName.
 */
package com.Seltelin.puf.base;

public class listview_data {
    public int photo;
    public String name;

    public listview_data(int photo, String name) {
        this.photo = photo;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSERVICEID() {
        return name;
    }
}
