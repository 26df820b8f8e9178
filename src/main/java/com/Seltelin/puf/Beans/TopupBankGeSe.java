/*
 * Pairs a long bank id with a bank name for one bank entry.
 */
package com.Seltelin.puf.Beans;

import androidx.annotation.NonNull;

public class TopupBankGeSe {
    private long BankId;
    /**
     * Initialised to a non-null value, so toString, marked NonNull, has something to return before
     * setBankName is called.
     */
    private String BankName = "";

    public long getBankId() {
        return BankId;
    }

    public void setBankId(long bankId) {
        this.BankId = bankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    /**
     * Returns only the bank name, so any view that renders objects through toString shows just
     * that name.
     */
    @NonNull
    @Override
    public String toString() {
        return BankName;
    }
}
