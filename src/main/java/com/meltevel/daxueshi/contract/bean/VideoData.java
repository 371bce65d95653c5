/*
 * One video of a list: id, name and image as strings that stay null unless filled, and the play
 * count as an int that defaults to zero.
 */
package com.meltevel.daxueshi.contract.bean;

public class VideoData {

    private String video_id;
    private String video_name;
    private String video_image;
    private int play_count;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_image() {
        return video_image;
    }

    public int getPlay_count() {
        return play_count;
    }
}
