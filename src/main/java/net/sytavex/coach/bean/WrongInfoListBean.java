/*
 * Holds resource, audit_id, an int status and audit_data, and makes them Parcelable. The
 * constructor and writeToParcel pair up field by field in the same order: string, string, int,
 * string. CREATOR rebuilds instances from that layout, and the getters and setters change the
 * fields without checks.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WrongInfoListBean implements Parcelable {

    private String resource;
    private String audit_id;
    private int status;
    private String audit_data;

    /**
     * This is the only declared constructor, so in the shown code new instances come from a Parcel
     * through CREATOR.
     */
    protected WrongInfoListBean(Parcel in) {
        resource = in.readString();
        audit_id = in.readString();
        status = in.readInt();
        audit_data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor's reads; status is the only int and sits third.
        dest.writeString(resource);
        dest.writeString(audit_id);
        dest.writeInt(status);
        dest.writeString(audit_data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WrongInfoListBean> CREATOR = new Creator<WrongInfoListBean>() {
        @Override
        public WrongInfoListBean createFromParcel(Parcel in) {
            return new WrongInfoListBean(in);
        }

        @Override
        public WrongInfoListBean[] newArray(int size) {
            return new WrongInfoListBean[size];
        }
    };

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAudit_data() {
        return audit_data;
    }

    public void setAudit_data(String audit_data) {
        this.audit_data = audit_data;
    }


}
