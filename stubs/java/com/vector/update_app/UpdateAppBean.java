// Stand-in for update_app's UpdateAppBean (com.vector.update_app): the version on offer.
package com.vector.update_app;

/**
 * Holds the offered version as plain strings and flags, each set by a setter that returns the bean
 * for chaining.
 */
public class UpdateAppBean {
    private String version_name;
    private String version_code;
    private String download_url;
    private String explain;
    private String size;
    private boolean constraint;
    private String newMd5;

    public UpdateAppBean setVersion_name(String version_name) {
        this.version_name = version_name;
        return this;
    }

    public UpdateAppBean setVersion_code(String version_code) {
        this.version_code = version_code;
        return this;
    }

    public UpdateAppBean setDownload_url(String download_url) {
        this.download_url = download_url;
        return this;
    }

    public UpdateAppBean setExplain(String explain) {
        this.explain = explain;
        return this;
    }

    public UpdateAppBean setSize(String size) {
        this.size = size;
        return this;
    }

    /** A constrained update cannot be put off. */
    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    /** MD5 (hex) of the package; empty skips the check. */
    public UpdateAppBean setNewMd5(String newMd5) {
        this.newMd5 = newMd5;
        return this;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getExplain() {
        return explain;
    }

    public String getSize() {
        return size;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public String getNewMd5() {
        return newMd5;
    }
}
