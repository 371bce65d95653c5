/*
 * Gson bean for the reply to ApiService.getMajorDescription. With no naming annotations, each
 * field name, underscores included, must match its JSON key exactly, and a renamed field is just
 * left null. Every value, ids and the created value included, is kept as a String, so callers
 * parse any numbers themselves.
 */
package com.meltevel.daxueshi.contract.bean;

public class MajorDescriptionData {

    private String category_id;
    private String category_pid;
    private String category_name;
    private String category_created;
    private String category_content;
    private String category_status;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_pid() {
        return category_pid;
    }

    public void setCategory_pid(String category_pid) {
        this.category_pid = category_pid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_created() {
        return category_created;
    }

    public void setCategory_created(String category_created) {
        this.category_created = category_created;
    }

    public String getCategory_content() {
        return category_content;
    }

    public void setCategory_content(String category_content) {
        this.category_content = category_content;
    }

    public String getCategory_status() {
        return category_status;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }
}
