/*
 * Wraps a single CircleName String, which is null until its setter runs.
 */
package com.Seltelin.puf.Beans;

public class CircleListGeSe {

    private String CircleName;

    public String getCircleName() {
        return CircleName;
    }

    public void setCircleName(String circleName) {
        this.CircleName = circleName;
    }
}
