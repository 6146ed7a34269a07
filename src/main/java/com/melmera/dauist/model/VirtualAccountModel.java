/*
 * A list of repayment accounts, null when the key is missing.
 */
package com.melmera.dauist.model;

import java.util.List;

public class VirtualAccountModel {

    private List<RepayAccountModel> accounts;

    public List<RepayAccountModel> getAccounts() {
        return accounts;
    }
}
