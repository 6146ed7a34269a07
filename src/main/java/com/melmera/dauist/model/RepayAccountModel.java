/*
 * One repayment account as listed by VirtualAccountModel; amount is a string, so nothing here
 * parses it as a number.
 */
package com.melmera.dauist.model;

public class RepayAccountModel {

    private String account_number;
    private String bank_type;
    private String pay_type;
    private String amount;

    public String getAccount_number() {
        return account_number;
    }

    public String getBank_type() {
        return bank_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getAmount() {
        return amount;
    }
}
