/*
 * Gson model for a login reply: a success flag, a message and a "login_data" array of Login
 * records. Login maps keys with td_ and tcd_ prefixes onto renamed Java fields, so a getter's name
 * does not show which key it reads. For example, getShopName reads "td_name" and getUserCode reads
 * "td_cust_ext_code". Every Login field is a string with a getter only. That includes yes/no-style
 * values such as isChild and isISDL, which must be compared as text.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * The records arrive as an array, so callers have to pick the entry they want from the list.
     */
    @SerializedName("login_data")
    private List<Login> loginList;

    /**
     * Stays false when "success" is missing from the reply.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Login> getLoginList() {
        return loginList;
    }


    /**
     * A non-static inner class with no setters. Its values can only come from Gson parsing.
     */
    public class Login {
        @SerializedName("td_id")
        private String userId;

        @SerializedName("td_cust_ext_code")
        private String userCode;

        /**
         * Holds the value exactly as it appears in the reply.
         */
        @SerializedName("td_password")
        private String userPassword;

        @SerializedName("td_name")
        private String shopName;

        @SerializedName("td_customer_id")
        private String customerId;

        @SerializedName("td_employee_id")
        private String employeeId;

        @SerializedName("td_sub_id")
        private String subId;

        @SerializedName("td_cust_main_branch")
        private String customerMainBranch;

        @SerializedName("td_cust_email_id")
        private String customerEmailId;

        /**
         * The opening and end dates are plain strings, so parse them before comparing or doing
         * date arithmetic.
         */
        @SerializedName("td_opening_date")
        private String openingDate;

        @SerializedName("td_office_address")
        private String officeAddress;

        @SerializedName("td_state_id")
        private String userStateId;

        @SerializedName("td_city_id")
        private String userCityId;

        @SerializedName("td_pan_no")
        private String userPanNo;

        @SerializedName("td_gst_no")
        private String gstNo;

        @SerializedName("td_zone_id")
        private String zoneId;

        @SerializedName("td_end_date")
        private String endDate;

        /**
         * This flag and the next one are strings rather than booleans, so checks must compare
         * text.
         */
        @SerializedName("td_is_child")
        private String isChild;

        @SerializedName("td_isdl")
        private String isISDL;

        /**
         * The tcd_ keys from here on sit in the same JSON object as the td_ keys and are merged
         * into a single record.
         */
        @SerializedName("tcd_fname")
        private String firstName;

        @SerializedName("tcd_mname")
        private String middleName;

        @SerializedName("tcd_lname")
        private String lastName;

        @SerializedName("tcd_contact_no")
        private String mobileNo;

        @SerializedName("tcd_profile_image")
        private String profileImage;

        @SerializedName("tcd_gender")
        private String gender;

        public String getGender() {
            return gender;
        }

        public String getProfileImage() {
            return profileImage;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public String getSubId() {
            return subId;
        }

        public String getCustomerMainBranch() {
            return customerMainBranch;
        }

        public String getCustomerEmailId() {
            return customerEmailId;
        }

        public String getOpeningDate() {
            return openingDate;
        }

        public String getOfficeAddress() {
            return officeAddress;
        }

        public String getUserStateId() {
            return userStateId;
        }

        public String getUserCityId() {
            return userCityId;
        }

        public String getUserPanNo() {
            return userPanNo;
        }

        public String getGstNo() {
            return gstNo;
        }

        public String getZoneId() {
            return zoneId;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getIsChild() {
            return isChild;
        }

        public String getIsISDL() {
            return isISDL;
        }
    }
}
