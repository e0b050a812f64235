/*
 * Holds a list of ArtistVo items on top of the shared BaseVo fields, as one page of artists.
 */
package com.pelritix.artorz.data.vo;

import java.util.List;

public class ArtistsListVo extends BaseVo {

    private List<ArtistVo> items;

    public List<ArtistVo> getItems() {
        return items;
    }

    public void setItems(List<ArtistVo> items) {
        this.items = items;
    }

}
