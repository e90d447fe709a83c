/*
 * Parses the user's query list from the qry_list array into QueryList items, mapping the short
 * tq_-prefixed keys onto readable field names such as customerId and queryText. Every value,
 * including the ids and the date, stays a string, and the getters return it unchanged.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryListResponse {

    @SerializedName("qry_list")
    private List<QueryList> queryLists;

    public List<QueryList> getQueryLists() {
        return queryLists;
    }


    public class QueryList {
        @SerializedName("tq_cust_id")
        private String customerId;

        @SerializedName("tq_date")
        private String date;

        /**
         * The department is sent twice, as an id under tq_dept_id and as a name under tq_dept, and
         * the two map to separate fields.
         */
        @SerializedName("tq_dept_id")
        private String departmentId;

        @SerializedName("tq_dept")
        private String departmentName;

        @SerializedName("tq_id")
        private String queryId;

        /**
         * The status comes in two keys, tq_status_type and tq_status, and each is kept in its own
         * field.
         */
        @SerializedName("tq_status_type")
        private String queryStatusType;

        @SerializedName("tq_qry_text")
        private String queryText;

        @SerializedName("tq_status")
        private String status;

        public String getQueryStatusType() {
            return queryStatusType;
        }

        public String getStatus() {
            return status;
        }

        public String getQueryId() {
            return queryId;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getQueryText() {
            return queryText;
        }

        public String getDate() {
            return date;
        }
    }
}
