/*
 * Holds a list of ExhibitionVo items on top of the shared BaseVo fields, as the exhibition list
 * payload.
 */
package com.pelritix.artorz.data.vo;

import java.util.List;

public class ExhibitionListVo extends BaseVo{

    private List<ExhibitionVo> items;

    public List<ExhibitionVo> getItems() {
        return items;
    }

    public void setItems(List<ExhibitionVo> items) {
        this.items = items;
    }


}
