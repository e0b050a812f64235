/*
 * Holds a list of OrgCouncilsVo items on top of the shared BaseVo fields, as the payload of the
 * art councils request.
 */
package com.pelritix.artorz.data.vo;

import java.util.List;

public class ArtCouncilsListVo extends BaseVo {

    private List<OrgCouncilsVo> items;

    public List<OrgCouncilsVo> getItems() {
        return items;
    }

    public void setItems(List<OrgCouncilsVo> items) {
        this.items = items;
    }

}
