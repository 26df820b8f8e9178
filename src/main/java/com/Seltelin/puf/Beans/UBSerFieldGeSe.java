/*
 * Describes one input field: its id, name and type, the AmountField and PrimaryField ints, whether
 * it is mandatory, and a maximum length. Values are stored as given; nothing here enforces
 * Mandatory or Maxlength against any input.
 */
package com.Seltelin.puf.Beans;

public class UBSerFieldGeSe {

    /**
     * The int fields default to 0 and Mandatory defaults to false when they are never set.
     */
    private int AmountField;
    private String FieldId;
    private String FieldName;
    private String FieldType;
    private int PrimaryField;
    private boolean Mandatory;
    private int Maxlength;

    public int getAmountField() {
        return AmountField;
    }

    public void setAmountField(int amountField) {
        this.AmountField = amountField;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        this.FieldId = fieldId;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        this.FieldName = fieldName;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        this.FieldType = fieldType;
    }

    public int getPrimaryField() {
        return PrimaryField;
    }

    public void setPrimaryField(int primaryField) {
        this.PrimaryField = primaryField;
    }

    /**
     * Boolean getter named with the is prefix; it returns false until setMandatory(true) is
     * called.
     */
    public boolean isMandatory() {
        return Mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.Mandatory = mandatory;
    }

    public void setMaxlength(int maxlength) {
        this.Maxlength = maxlength;
    }
}
