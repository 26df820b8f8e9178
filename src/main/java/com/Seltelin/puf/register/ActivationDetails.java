/*
 * Holds one id/name pair for a selection list: box type, connection type or language.
 * AsyncDTHActivationConnection fills only one of these pairs per object and leaves the other
 * fields null. The leading placeholder entry of each list has an empty id and the name "Select".
 */
package com.Seltelin.puf.register;

public class ActivationDetails {

    /**
     * Each pair of fields is set only through its own setters; a getter for an unfilled pair
     * returns null.
     */
    String box_id;
    String box_name;
    String connection_id;
    String connection_name;
    String languange_id;
    String languange_name;

    public void setBoxTypeId(String code) {
        this.box_id= code;
    }

    public String getBoxTypeId() {
        return box_id;
    }

    public void setBoxTypeName(String name) {
        this.box_name = name;
    }

    public String getBoxTypeName() {
        return box_name;
    }

    public void setConnectionId(String connection_id) {
        this.connection_id= connection_id;
    }

    public String getConnectionId() {
        return connection_id;
    }

    public void setConnectionName(String connection) {
        this.connection_name = connection;
    }

    public String getConnectionName(){
        return connection_name;
    }

    public void setLanguangeId(String languange_id) {
        this.languange_id= languange_id;
    }

    public String getLanguangeId() {
        return languange_id;
    }

    public void setLanguangeName(String languange) {
        this.languange_name = languange;
    }

    public String getLanguangeName(){
        return languange_name;
    }
}
