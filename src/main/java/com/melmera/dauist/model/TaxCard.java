/*
 * Account and password pair with a check that both are given before they are sent.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class TaxCard {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int checkData(String account, String pwd) {
        // The account is checked first, so when both are blank the result is please_input_account;
        // it is 0 only when both are present.
        if (StringUtils.isEmpty(account)) {
            return R.string.please_input_account;
        }
        if (StringUtils.isEmpty(pwd)) {
            return R.string.please_input_password;
        }
        return 0;
    }
}
