package com.pelritix.artorz.data.vo;

/**
 * Update-check response: whether an update exists, its version, download URL and description, on
 * top of BaseVo's status. MainView.showUpdateDialog receives it.
 */
public class UpdateVo extends BaseVo {

    private boolean is_update;
    private String version;
    private String url;
    private String description;

    public boolean isIs_update() {
        return is_update;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
