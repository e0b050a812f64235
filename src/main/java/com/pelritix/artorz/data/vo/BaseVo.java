/*
 * Base of list and update responses: a status code plus paging metadata, whose totalCount
 * TagPresenter compares with the number of items loaded.
 */
package com.pelritix.artorz.data.vo;

public class BaseVo {

    private int status;
    private Meta _meta;

    public int getStatus() {
        return status;
    }

    public Meta get_meta() {
        return _meta;
    }

    public static class Meta {
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
