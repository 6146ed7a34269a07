/*
 * Social account names model with a check that all three form values are filled before they are
 * sent.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class SocialAccount {

    private String whatsapp;
    private String facebook;
    private String instgram;

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getInstgram() {
        return instgram;
    }

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int checkData(String whatsApp, String faceBook, String instagram) {
        // The values are checked in the order WhatsApp, Facebook, Instagram. With all three blank
        // the caller gets please_input_whatsapp, and the result is 0 only when all three are
        // present.
        if (StringUtils.isEmpty(whatsApp)) {
            return R.string.please_input_whatsapp;
        }
        if (StringUtils.isEmpty(faceBook)) {
            return R.string.please_input_facebook;
        }
        if (StringUtils.isEmpty(instagram)) {
            return R.string.please_input_instgram;
        }
        return 0;
    }
}
