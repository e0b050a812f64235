/*
 * Holds a list of ArtVo items on top of the shared BaseVo fields, as one page of arts.
 */
package com.pelritix.artorz.data.vo;

import java.util.List;

public class ArtListVo extends BaseVo{

    private List<ArtVo> items;

    public List<ArtVo> getItems() {
        return items;
    }

    public void setItems(List<ArtVo> items) {
        this.items = items;
    }


}
