/*
 * Describes one entry with name, id, category, user and data-source strings, an online flag, a pc
 * flag and two int totals. The online flag is reachable through two accessor pairs,
 * getIsOnline/setIsOnline and getOnline/setOnline, which read and write the same field, so either
 * pair sees a change made through the other.
 */
package com.elrerel.grid.bean.response;

public class LiveGrid {
    private String name;
    private String id;
    private String category;
    private String userName;
    /**
     * Defaults to false until set; under JavaBeans naming the two getters expose it as two
     * properties, isOnline and online.
     */
    private boolean isOnline;
    private String dataSource;
    /**
     * USERSUM and OLSUM are ints that default to 0, so an unset total cannot be told apart from a
     * real zero.
     */
    private int USERSUM;
    private int OLSUM;
    private String userId;
    /**
     * Also false by default; its getter uses the boolean is-prefix form, isPc, unlike the online
     * flag.
     */
    private boolean pc;
    private String imUserId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getUSERSUM() {
        return USERSUM;
    }

    public void setUSERSUM(int USERSUM) {
        this.USERSUM = USERSUM;
    }

    public int getOLSUM() {
        return OLSUM;
    }

    public void setOLSUM(int OLSUM) {
        this.OLSUM = OLSUM;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPc() {
        return pc;
    }

    public void setPc(boolean pc) {
        this.pc = pc;
    }

    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    /** The same state as isOnline: the presenter's online poll sets what the list shows. */
    public boolean getOnline() {
        return isOnline;
    }

    /**
     * Writes the same field as setIsOnline, so whichever of the two is called last decides the
     * value.
     */
    public void setOnline(boolean online) {
        this.isOnline = online;
    }
}
