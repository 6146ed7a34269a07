/*
 * Personal details model plus checkData, which checks the form values in field order before they
 * are sent. Fields use the server's snake_case keys so fastjson fills them by name.
 */
package com.melmera.dauist.model;

import com.melmera.dauist.R;
import com.wdjk.jrweidlib.utils.StringUtils;

public class PersonInfo {

    /**
     * There are no setters, so fastjson sets these private fields directly; the callbacks allow
     * this with SupportNonPublicField.
     */
    private String real_name;
    private String card_no;
    private String gender;
    private String birthday;
    private String province;
    private String city;
    private String district;
    private String small_district;
    private String address;
    private String marital;
    private String fertility;
    private String education;
    private String faith;

    public String getReal_name() {
        return real_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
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

    public String getAddress() {
        return address;
    }

    public String getMarital() {
        return marital;
    }

    public String getFertility() {
        return fertility;
    }

    public String getEducation() {
        return education;
    }

    public String getFaith() {
        return faith;
    }

    /**
     * 0 when the input is complete, else the string id of the first missing field's message.
     */
    public static int checkData(String name, String idCard, String gender, String birthday, String province, String city, String district, String smallDistrict, String address, String marital, String hasChildren, String educationLevel, String religionOptional) {
        // Returns on the first blank value: with name filled but idCard and gender blank, the
        // result is please_input_card_no.
        if (StringUtils.isEmpty(name)) {
            return R.string.please_input_real_name;
        }
        if (StringUtils.isEmpty(idCard)) {
            return R.string.please_input_card_no;
        }
        if (StringUtils.isEmpty(gender)) {
            return R.string.please_input_gender;
        }
        if (StringUtils.isEmpty(birthday)) {
            return R.string.please_input_birthday;
        }
        // The address parts use the same messages as ContactInfo and WorkInfo.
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
        if (StringUtils.isEmpty(address)) {
            return R.string.please_input_address;
        }
        if (StringUtils.isEmpty(marital)) {
            return R.string.please_input_marital;
        }
        // The hasChildren parameter pairs with the fertility field and its message, although the
        // two names differ.
        if (StringUtils.isEmpty(hasChildren)) {
            return R.string.please_input_fertility;
        }
        if (StringUtils.isEmpty(educationLevel)) {
            return R.string.please_input_education;
        }
        // 0 signals a complete form; generated resource ids are nonzero, so it cannot be mistaken
        // for a message.
        return 0;
    }
}
