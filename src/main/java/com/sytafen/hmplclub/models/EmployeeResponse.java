package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a department's employees under "emp_list"; the list is null when that key is missing.
 */
public class EmployeeResponse {

    @SerializedName("emp_list")
    private List<Employee> employeeList;

    public List<Employee> getEmployeeList() {
        return employeeList;
    }

    /**
     * Non-static: QueryDashboardActivity builds its placeholder with new EmployeeResponse().new
     * Employee(). toString() gives the name, which the employee Spinner shows.
     */
    public class Employee {

        @SerializedName("temp_id")
        private String employeeID;

        @SerializedName("temp_name")
        private String employeeName;

        @SerializedName("temp_email")
        private String employeeEmail;

        @SerializedName("temp_mobile")
        private String employeeMobile;

        public String getEmployeeID() {
            return employeeID;
        }

        public void setEmployeeID(String employeeID) {
            this.employeeID = employeeID;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public void setEmployeeEmail(String employeeEmail) {
            this.employeeEmail = employeeEmail;
        }

        public void setEmployeeMobile(String employeeMobile) {
            this.employeeMobile = employeeMobile;
        }

        @Override
        public String toString() {
            return employeeName;
        }
    }
}
