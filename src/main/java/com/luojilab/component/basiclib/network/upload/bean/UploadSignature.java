package com.luojilab.component.basiclib.network.upload.bean;

/**
 * Form-upload signature from the signature endpoint: the upload goes to host, the object key under
 * dir, with accessid, signature, policy and callback as form fields.
 */
public class UploadSignature {
    private String accessid;
    private String signature;
    private String policy;
    private String dir;
    private String callback;
    private String host;

    public String getAccessid() {
        return accessid;
    }

    public String getSignature() {
        return signature;
    }

    public String getPolicy() {
        return policy;
    }

    public String getDir() {
        return dir;
    }

    public String getCallback() {
        return callback;
    }

    public String getHost() {
        return host;
    }
}
