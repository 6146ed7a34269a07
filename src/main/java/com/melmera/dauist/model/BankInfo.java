/*
 * Bank name and number model, plus a static check that both form values are present before they
 * are sent.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class BankInfo {

    private String bank_name;
    private String bank_number;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_number() {
        return bank_number;
    }

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int checkData(String bankName, String bankNumber) {
        // The name is checked before the number, so when both are blank the caller gets
        // please_input_bank_name.
        if (StringUtils.isEmpty(bankName)) {
            return R.string.please_input_bank_name;
        }
        if (StringUtils.isEmpty(bankNumber)) {
            return R.string.please_input_bank_number;
        }
        return 0;
    }
}
