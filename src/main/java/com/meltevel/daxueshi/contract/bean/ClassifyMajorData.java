/*
 * Holds read-only data. There are getters only and no setters, so each field stays null unless it
 * is filled reflectively.
 */
package com.meltevel.daxueshi.contract.bean;

/**
 * A second-level category (a group of majors) with its third-level majors.
 */
public class ClassifyMajorData {

    private String category_name;
    private Major[] list;

    public String getCategory_name() {
        return category_name;
    }

    public Major[] getList() {
        return list;
    }

    /**
     * One major inside the group, with a string id and a name.
     */
    public static class Major {

        private String category_id;
        private String category_name;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
