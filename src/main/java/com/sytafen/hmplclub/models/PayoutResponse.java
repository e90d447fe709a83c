/*
 * Parses the pay_list array into Payout items, each holding the scheme, amount, note, type and
 * payout date as strings from the JSON. Payout also carries an isOpened flag that callers set
 * after parsing, and it is kept only in memory.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayoutResponse {

    @SerializedName("pay_list")
    private List<Payout> payoutList;

    public List<Payout> getPayoutList() {
        return payoutList;
    }

    public class Payout {
        @SerializedName("scheme_name")
        private String schemeName;

        @SerializedName("scheme_date")
        private String schemeDate;

        /**
         * The amount is kept as the string sent by the server, so callers must parse it before any
         * arithmetic.
         */
        @SerializedName("total_payout")
        private String totalPayout;

        @SerializedName("note")
        private String note;

        @SerializedName("payout_date")
        private String payoutDate;

        @SerializedName("type")
        private String type;

        /**
         * Has no SerializedName, so Gson binds it only if the JSON has a key named isOpened;
         * otherwise it starts false.
         */
        private boolean isOpened;

        public boolean isOpened() {
            return isOpened;
        }

        public void setOpened(boolean opened) {
            isOpened = opened;
        }

        public String getType() {
            return type;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public String getSchemeDate() {
            return schemeDate;
        }

        public String getTotalPayout() {
            return totalPayout;
        }

        public String getNote() {
            return note;
        }

        public String getPayoutDate() {
            return payoutDate;
        }
    }


}
