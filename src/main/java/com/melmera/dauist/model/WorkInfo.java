/*
 * Employment details model plus checkData, which checks twelve form values in field order before
 * they are sent. Fields use the server's snake_case keys so fastjson fills them by name.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class WorkInfo {

    private String identity;
    private String company_name;
    private String company_tel;
    private String company_address;
    private String entry_time;
    private String month_income;
    private String payday;
    private String province;
    private String city;
    private String district;
    private String small_district;
    /**
     * Holds an uploaded image URL as text, under the same key that WorkProof uses.
     */
    private String certificate_url;

    public String getIdentity() {
        return identity;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public String getMonth_income() {
        return month_income;
    }

    public String getPayday() {
        return payday;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getSmall_district() {
        return small_district;
    }

    public String getCertificate_url() {
        return certificate_url;
    }

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int checkData(String identity, String companyName, String companyTel, String companyAddress, String entryTime, String monthIncome, String payday, String province, String city, String district, String smallDistrict, String workProof) {
        // Returns on the first blank value in the order below: with companyTel and payday both
        // blank, the result is please_input_company_tel.
        if (StringUtils.isEmpty(identity)) {
            return R.string.please_input_identity;
        }
        if (StringUtils.isEmpty(companyName)) {
            return R.string.please_input_company_name;
        }
        if (StringUtils.isEmpty(companyTel)) {
            return R.string.please_input_company_tel;
        }
        if (StringUtils.isEmpty(companyAddress)) {
            return R.string.please_input_company_address;
        }
        if (StringUtils.isEmpty(entryTime)) {
            return R.string.please_input_entry_time;
        }
        if (StringUtils.isEmpty(monthIncome)) {
            return R.string.please_input_month_income;
        }
        // month_income and payday are strings here, so the check covers only presence, not whether
        // the value is a number or in range.
        if (StringUtils.isEmpty(payday)) {
            return R.string.please_input_payday;
        }
        // The address messages are shared with PersonInfo and ContactInfo.
        if (StringUtils.isEmpty(province)) {
            return R.string.please_input_province;
        }
        if (StringUtils.isEmpty(city)) {
            return R.string.please_input_city;
        }
        if (StringUtils.isEmpty(district)) {
            return R.string.please_input_district;
        }
        if (StringUtils.isEmpty(smallDistrict)) {
            return R.string.please_input_small_district;
        }
        // The workProof parameter is matched to the certificate_url message, so the proof is this
        // form's last required value.
        if (StringUtils.isEmpty(workProof)) {
            return R.string.please_input_certificate_url;
        }
        // 0 means the form is complete; resource ids are nonzero, so 0 never matches a message.
        return 0;
    }
}
