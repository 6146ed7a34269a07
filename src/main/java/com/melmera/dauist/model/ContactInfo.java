/*
 * Household details and three contacts, with chechData to check all sixteen form values in one
 * call before they are sent. Field names match the answer's snake_case keys so fastjson can fill
 * them by name. The check's parameters follow the same order as the fields.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class ContactInfo {

    /**
     * Field names must match the server's JSON keys exactly, because fastjson maps them by name; a
     * renamed field is left null when the answer is parsed.
     */
    private String families_number;
    private String home_phone;
    private String home_address;
    /**
     * The three contacts follow one name, relation and phone pattern, and each set is checked as a
     * unit in the order one, two, three.
     */
    private String contact_one_name;
    private String contact_one_relation;
    private String contact_one_phone;
    private String contact_two_name;
    private String contact_two_relation;
    private String contact_two_phone;
    private String contact_three_name;
    private String contact_three_relation;
    private String contact_three_phone;
    private String province;
    private String city;
    private String district;
    private String small_district;

    public String getFamilies_number() {
        return families_number;
    }

    public String getHome_phone() {
        return home_phone;
    }

    public String getHome_address() {
        return home_address;
    }

    public String getContact_one_name() {
        return contact_one_name;
    }

    public String getContact_one_relation() {
        return contact_one_relation;
    }

    public String getContact_one_phone() {
        return contact_one_phone;
    }

    public String getContact_two_name() {
        return contact_two_name;
    }

    public String getContact_two_relation() {
        return contact_two_relation;
    }

    public String getContact_two_phone() {
        return contact_two_phone;
    }

    public String getContact_three_name() {
        return contact_three_name;
    }

    public String getContact_three_relation() {
        return contact_three_relation;
    }

    public String getContact_three_phone() {
        return contact_three_phone;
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

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int chechData(String familiesNumber, String homePhone, String homeAddress, String contactOneName, String contactOneRelation, String contactOnePhone, String contactTwoName, String contactTwoRelation, String contactTwoPhone, String contactThreeName, String contactThreeRelation, String contactThreePhone, String province, String city, String district, String smallDistrict) {
        // Each check returns on the first blank value, so the user sees one message at a time and
        // this order decides which field is reported first. For example, with homePhone and city
        // both blank, the result is please_input_home_phone and city is never looked at.
        if (StringUtils.isEmpty(familiesNumber)) {
            return R.string.please_input_families_number;
        }
        if (StringUtils.isEmpty(homePhone)) {
            return R.string.please_input_home_phone;
        }
        if (StringUtils.isEmpty(homeAddress)) {
            return R.string.please_input_home_address;
        }
        // All three contact blocks are required; a form with only one contact fails at
        // please_input_contact_two_name.
        if (StringUtils.isEmpty(contactOneName)) {
            return R.string.please_input_contact_one_name;
        }
        if (StringUtils.isEmpty(contactOneRelation)) {
            return R.string.please_input_contact_one_relation;
        }
        if (StringUtils.isEmpty(contactOnePhone)) {
            return R.string.please_input_contact_one_phone;
        }
        if (StringUtils.isEmpty(contactTwoName)) {
            return R.string.please_input_contact_two_name;
        }
        if (StringUtils.isEmpty(contactTwoRelation)) {
            return R.string.please_input_contact_two_relation;
        }
        if (StringUtils.isEmpty(contactTwoPhone)) {
            return R.string.please_input_contact_two_phone;
        }
        if (StringUtils.isEmpty(contactThreeName)) {
            return R.string.please_input_contact_three_name;
        }
        if (StringUtils.isEmpty(contactThreeRelation)) {
            return R.string.please_input_contact_three_relation;
        }
        if (StringUtils.isEmpty(contactThreePhone)) {
            return R.string.please_input_contact_three_phone;
        }
        // The province, city and district messages are shared with PersonInfo and WorkInfo, so
        // editing those strings changes all three forms.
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
        // 0 means the form is complete; no generated resource id is 0, so it cannot clash with a
        // message id.
        return 0;
    }
}
