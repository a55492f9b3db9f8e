/*
 * Holds one executiveDept string next to an int RN, which reads 0 until set; nothing links the two
 * values.
 */
package com.elrerel.grid.bean.response;

public class Dept {
    private String executiveDept;
    private int RN;


    public String getExecutiveDept() {
        return executiveDept;
    }

    public void setExecutiveDept(String executiveDept) {
        this.executiveDept = executiveDept;
    }

    public int getRN() {
        return RN;
    }

    public void setRN(int RN) {
        this.RN = RN;
    }
}
