/*
 * Exhibition value object: id, title, picture, creation time, tags, and the organization and
 * artist attached to it. It is not Parcelable, so it cannot go into an Intent whole;
 * Navigator.openExhibition passes a source and an id instead.
 */
package com.pelritix.artorz.data.vo;

public class ExhibitionVo {

    private int id;
    private String title;
    private String pic;
    private String create_at;
    private String[] tags;
    private OrgCouncilsVo org;
    private ArtistVo artist;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String[] getTags() {
        return tags;
    }

    public OrgCouncilsVo getOrg() {
        return org;
    }

    public ArtistVo getArtist() {
        return artist;
    }
}
