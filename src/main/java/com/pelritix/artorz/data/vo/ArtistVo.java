/*
 * Artist value object. It is Parcelable so it can travel inside an ArtVo parcel or on its own in
 * an Intent, as Navigator.openArtist does. The four fields are written and read in the same order,
 * so any change must be mirrored in both writeToParcel and createFromParcel.
 */
package com.pelritix.artorz.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistVo implements Parcelable {

    private int id;
    private String name;
    private String icon;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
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
        dest.writeString(description);
    }

    public static final Creator<ArtistVo> CREATOR = new Creator<ArtistVo>() {
        @Override
        public ArtistVo createFromParcel(Parcel in) {
            // Built with the default constructor and filled field by field, so the class needs no
            // Parcel constructor.
            ArtistVo vo = new ArtistVo();
            vo.id = in.readInt();
            vo.name = in.readString();
            vo.icon = in.readString();
            vo.description = in.readString();
            return vo;
        }

        @Override
        public ArtistVo[] newArray(int size) {
            return new ArtistVo[size];
        }
    };
}
