/*
 * Groups two lists of the same LiveGrid type, one under dep and one under user, so entries in both
 * lists carry every LiveGrid field.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class LiveGridResponse {
    private List<LiveGrid> dep;
    private List<LiveGrid> user;

    public List<LiveGrid> getDep() {
        return dep;
    }

    public void setDep(List<LiveGrid> dep) {
        this.dep = dep;
    }

    public List<LiveGrid> getUser() {
        return user;
    }

    public void setUser(List<LiveGrid> user) {
        this.user = user;
    }
}
