package com.dalribex.model;

/**
 * A bank supported for LianLian card payment.
 */
public class LLPayCardListM {
    /**
     * Holds only the bank name, which stays null until set.
     */
    private String bank_name;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
