/*
 * One video found by a search: id, name and image. The search adapters here read only the name.
 */
package com.meltevel.daxueshi.contract.bean;

public class SearchData {

    private String video_id;
    private String video_name;
    private String video_image;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_image() {
        return video_image;
    }
}
