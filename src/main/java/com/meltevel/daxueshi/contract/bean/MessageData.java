/*
 * One message's content and creation time, both strings; MessageAdapter shows the time without
 * parsing it.
 */
package com.meltevel.daxueshi.contract.bean;

public class MessageData {

    private String message_content;
    private String message_created;

    public String getMessage_content() {
        return message_content;
    }

    public String getMessage_created() {
        return message_created;
    }
}
