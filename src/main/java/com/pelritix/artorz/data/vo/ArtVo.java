/*
 * Artwork value object with read-only getters. It is Parcelable so a whole artwork, artist
 * included, can go into an Intent extra, as Navigator.openArt does. A Parcel is read back by
 * position, so writeToParcel and CREATOR must keep the same field order. A new field has to be
 * added at the same place in both.
 */
package com.pelritix.artorz.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtVo implements Parcelable {

    private int id;
    private String title;
    private String pic;
    private String pic_source;
    private String content;
    private String create_at;
    private String[] tags;
    private ArtistVo artist;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_source() {
        return pic_source;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String[] getTags() {
        return tags;
    }

    public ArtistVo getArtist() {
        return artist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeString(pic_source);
        dest.writeString(content);
        dest.writeString(create_at);
        // A null array is written with a null marker, and createStringArray gives null back for
        // it.
        dest.writeStringArray(tags);
        // A null artist is written as a null entry and reads back as null.
        dest.writeParcelable(artist, flags);
    }

    public static final Creator<ArtVo> CREATOR = new Creator<ArtVo>() {
        @Override
        public ArtVo createFromParcel(Parcel in) {
            ArtVo vo = new ArtVo();
            vo.id = in.readInt();
            vo.title = in.readString();
            vo.pic = in.readString();
            vo.pic_source = in.readString();
            vo.content = in.readString();
            vo.create_at = in.readString();
            vo.tags = in.createStringArray();
            // ArtistVo's class loader is passed so readParcelable can find the parcelled class by
            // name.
            vo.artist = in.readParcelable(ArtistVo.class.getClassLoader());
            return vo;
        }

        @Override
        public ArtVo[] newArray(int size) {
            return new ArtVo[size];
        }
    };
}
