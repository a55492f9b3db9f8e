/*
 * Holds a person's name, two department strings, a duty and two phone-style strings, all plain
 * text with no validation.
 */
package com.elrerel.grid.bean.response;

public class MailListDetail {
    private String name;
    private String departmentName;
    /**
     * phone and tel are separate fields, so setting one leaves the other untouched, and neither is
     * checked for digits or length.
     */
    private String phone;
    /**
     * Distinct from departmentName; the two are set separately and never compared.
     */
    private String departmentDept;
    private String duty;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartmentDept() {
        return departmentDept;
    }

    public void setDepartmentDept(String departmentDept) {
        this.departmentDept = departmentDept;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
