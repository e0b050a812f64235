/*
 * Organization value object. It is Parcelable so Navigator.openOrganization can pass it whole in
 * an Intent. The four fields are written and read back in the same order, so a change to one
 * method has to be mirrored in the other.
 */
package com.pelritix.artorz.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgCouncilsVo implements Parcelable {

    private int id;
    private String name;
    private String icon;
    private String city_name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCity_name() {
        return city_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(city_name);
    }

    public static final Creator<OrgCouncilsVo> CREATOR = new Creator<OrgCouncilsVo>() {
        @Override
        public OrgCouncilsVo createFromParcel(Parcel in) {
            // Built with the default constructor and filled field by field, so the class needs no
            // Parcel constructor.
            OrgCouncilsVo vo = new OrgCouncilsVo();
            vo.id = in.readInt();
            vo.name = in.readString();
            vo.icon = in.readString();
            vo.city_name = in.readString();
            return vo;
        }

        @Override
        public OrgCouncilsVo[] newArray(int size) {
            return new OrgCouncilsVo[size];
        }
    };
}
