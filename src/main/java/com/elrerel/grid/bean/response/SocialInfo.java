/*
 * Holds twenty-two String values for one record: an id, an oid and twenty figures whose names pair
 * the same five stems with four suffix patterns, half of them with a dw prefix. Each setter stores
 * its argument unchanged and each getter returns it. Nothing parses, totals or cross-checks these
 * values, so any arithmetic on them, and any handling of null or empty text, belongs to the
 * caller.
 */
package com.elrerel.grid.bean.response;

public class SocialInfo {

    /**
     * The first five fields end in rs and the next five repeat the same stems with a dw prefix.
     * That shared stem is the only link between the groups, since no code ties one field to
     * another.
     */
    private String sybxrs;
    private String czzgjbylbxrs;
    private String gsbxrs;
    private String shybxrs;
    private String zgjbylbxrs;
    private String dwSybxjfjs;
    private String dwCzzgjbylbxjfjs;
    private String dwGsbxjfjs;
    private String dwShybxjfjs;
    private String dwZgjbylbxjfjs;
    /**
     * Suffixes within this group are not uniform (sybxbjsjje against zgjbylbxbqsjje), nor are
     * those of the next group (dwCzzgjbylbxqjje against dwSybxljqjje). Look up each accessor by
     * its field rather than building names from a pattern.
     */
    private String czzgjbylbxsjje;
    private String sybxbjsjje;
    private String zgjbylbxbqsjje;
    private String gsbxbqsjje;
    private String shybxbqsjje;
    private String dwCzzgjbylbxqjje;
    private String dwSybxljqjje;
    private String dwZgjbylbxljqjje;
    private String dwGsbxljqjje;
    private String dwShybxljqjje;
    /**
     * id and oid are independent strings; neither is derived from or checked against the other.
     */
    private String id;
    private String oid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Accessors are declared in a different order from the fields; this has no effect, because
     * each getter and setter names its own field directly.
     */
    public String getCzzgjbylbxrs() {
        return czzgjbylbxrs;
    }

    public void setCzzgjbylbxrs(String czzgjbylbxrs) {
        this.czzgjbylbxrs = czzgjbylbxrs;
    }

    public String getSybxrs() {
        return sybxrs;
    }

    public void setSybxrs(String sybxrs) {
        this.sybxrs = sybxrs;
    }

    public String getZgjbylbxrs() {
        return zgjbylbxrs;
    }

    public void setZgjbylbxrs(String zgjbylbxrs) {
        this.zgjbylbxrs = zgjbylbxrs;
    }

    public String getGsbxrs() {
        return gsbxrs;
    }

    public void setGsbxrs(String gsbxrs) {
        this.gsbxrs = gsbxrs;
    }

    public String getShybxrs() {
        return shybxrs;
    }

    public void setShybxrs(String shybxrs) {
        this.shybxrs = shybxrs;
    }

    public String getDwCzzgjbylbxjfjs() {
        return dwCzzgjbylbxjfjs;
    }

    public void setDwCzzgjbylbxjfjs(String dwCzzgjbylbxjfjs) {
        this.dwCzzgjbylbxjfjs = dwCzzgjbylbxjfjs;
    }

    public String getDwSybxjfjs() {
        return dwSybxjfjs;
    }

    public void setDwSybxjfjs(String dwSybxjfjs) {
        this.dwSybxjfjs = dwSybxjfjs;
    }

    public String getDwZgjbylbxjfjs() {
        return dwZgjbylbxjfjs;
    }

    public void setDwZgjbylbxjfjs(String dwZgjbylbxjfjs) {
        this.dwZgjbylbxjfjs = dwZgjbylbxjfjs;
    }

    public String getDwGsbxjfjs() {
        return dwGsbxjfjs;
    }

    public void setDwGsbxjfjs(String dwGsbxjfjs) {
        this.dwGsbxjfjs = dwGsbxjfjs;
    }

    public String getDwShybxjfjs() {
        return dwShybxjfjs;
    }

    public void setDwShybxjfjs(String dwShybxjfjs) {
        this.dwShybxjfjs = dwShybxjfjs;
    }

    public String getCzzgjbylbxsjje() {
        return czzgjbylbxsjje;
    }

    public void setCzzgjbylbxsjje(String czzgjbylbxsjje) {
        this.czzgjbylbxsjje = czzgjbylbxsjje;
    }

    public String getSybxbjsjje() {
        return sybxbjsjje;
    }

    public void setSybxbjsjje(String sybxbjsjje) {
        this.sybxbjsjje = sybxbjsjje;
    }

    public String getZgjbylbxbqsjje() {
        return zgjbylbxbqsjje;
    }

    public void setZgjbylbxbqsjje(String zgjbylbxbqsjje) {
        this.zgjbylbxbqsjje = zgjbylbxbqsjje;
    }

    public String getGsbxbqsjje() {
        return gsbxbqsjje;
    }

    public void setGsbxbqsjje(String gsbxbqsjje) {
        this.gsbxbqsjje = gsbxbqsjje;
    }

    public String getShybxbqsjje() {
        return shybxbqsjje;
    }

    public void setShybxbqsjje(String shybxbqsjje) {
        this.shybxbqsjje = shybxbqsjje;
    }

    public String getDwCzzgjbylbxqjje() {
        return dwCzzgjbylbxqjje;
    }

    public void setDwCzzgjbylbxqjje(String dwCzzgjbylbxqjje) {
        this.dwCzzgjbylbxqjje = dwCzzgjbylbxqjje;
    }

    public String getDwSybxljqjje() {
        return dwSybxljqjje;
    }

    public void setDwSybxljqjje(String dwSybxljqjje) {
        this.dwSybxljqjje = dwSybxljqjje;
    }

    public String getDwZgjbylbxljqjje() {
        return dwZgjbylbxljqjje;
    }

    public void setDwZgjbylbxljqjje(String dwZgjbylbxljqjje) {
        this.dwZgjbylbxljqjje = dwZgjbylbxljqjje;
    }

    public String getDwGsbxljqjje() {
        return dwGsbxljqjje;
    }

    public void setDwGsbxljqjje(String dwGsbxljqjje) {
        this.dwGsbxljqjje = dwGsbxljqjje;
    }

    public String getDwShybxljqjje() {
        return dwShybxljqjje;
    }

    /**
     * For any value here that is read as a number, BigDecimal keeps the text exactly: new
     * BigDecimal("0.10") keeps scale 2, whereas Double.parseDouble("0.10") returns 0.1 and drops
     * the trailing zero.
     */
    public void setDwShybxljqjje(String dwShybxljqjje) {
        this.dwShybxljqjje = dwShybxljqjje;
    }
}
