/*
 * Pairs a bank id with a bank name for one bank entry.
 */
package com.Seltelin.puf.Beans;

public class SelfBankGese {

    /**
     * Boxed Long, so it is null until setBankId runs; the long argument is then autoboxed.
     */
    private Long BankId;
    private String BankName;

    public void setBankId(long bankId) {
        this.BankId = bankId;
    }

    public Long getBankId() {
        return BankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }
}
