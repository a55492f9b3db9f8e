/*
 * Holds one boolean flag, false until setWin stores a value.
 */
package com.elrerel.grid.bean.request;

public class UpdataSuccess {
    private boolean isWin;

    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean win) {
        isWin = win;
    }
}
