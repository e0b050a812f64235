/*
 * A page of art types, each a name and an icon, along with the status and total count inherited
 * from BaseVo.
 */
package com.pelritix.artorz.data.vo;

import java.util.List;

public class ArtTypeListVo extends BaseVo {

    private List<ArtTypeVo> items;

    public List<ArtTypeVo> getItems() {
        return items;
    }

    /**
     * Exposes getters only, like the list that holds it.
     */
    public static class ArtTypeVo {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
