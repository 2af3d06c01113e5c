/*
 * Holds the production and test server bases, the account field name, client and update type
 * codes, the preferences file name and the app's URL scheme prefix.
 */
package com.luojilab.component.basiclib.constant;

public interface ExternConstant {
    String HOST = "https://api.learn-app.example";
    String TETSHOST = "https://apitest.study-test.example:9898";
    /**
     * 对应用户账号信息的字段名
     */
    String ACCOUNT = "account";

    /**
     * 客户端类型
     */
    String CLIENT_TYPE = "33";
    String UPDATE_TYPE = "1";

    String SP_NAME = "sp_vvstu";


    String URL_SCHEME = "vvstu://";

}
