/*
 * Carries one video's URL as a string, with a getter only.
 */
package com.meltevel.daxueshi.contract.bean;

public class UrlData {

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }
}
