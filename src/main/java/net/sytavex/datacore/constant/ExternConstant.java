/*
 * Groups string constants shared by the data layer: four HTTPS base addresses (one with an
 * explicit port), a URL scheme prefix, and several fixed codes and keys.
 */
package net.sytavex.datacore.constant;

public interface ExternConstant {
    public static final String SP_NAME = "sp_vvstu";
    public static final String CLIENT_TYPE = "33";
    public static final String UPDATE_TYPE = "2";
    String HOST = "https://auth.example";
    String HOST_SCHOOL = "https://campus.example";
    String HOST_CHECK = "https://check.example";
    String TETSHOST="https://staging.example:9898";
    public static final String  URL_SCHEME = "vvstu://";

    public static final String ACCOUNT = "account";
}
