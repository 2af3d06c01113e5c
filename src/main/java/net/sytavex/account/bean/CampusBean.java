package net.sytavex.account.bean;

/**
 * One campus (org) a student account belongs to; the field names are the JSON keys.
 */
public class CampusBean {
    private String org_id;
    private String org_name;

    public String getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }
}
