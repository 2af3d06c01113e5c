package net.sytavex.mine.bean;

/**
 * A campus (organization) a student belongs to.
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
