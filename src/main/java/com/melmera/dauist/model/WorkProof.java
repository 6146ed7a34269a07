/*
 * Holds two image URLs, for the certificate and the staff card, with getters only.
 */
package com.melmera.dauist.model;

public class WorkProof {

    private String certificate_url;
    private String staff_card_url;

    public String getCertificate_url() {
        return certificate_url;
    }

    public String getStaff_card_url() {
        return staff_card_url;
    }
}
