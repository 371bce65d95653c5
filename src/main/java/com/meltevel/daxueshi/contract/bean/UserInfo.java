/*
 * Holds one integer user count, which is zero unless it is filled.
 */
package com.meltevel.daxueshi.contract.bean;

public class UserInfo {

    private int user_count;

    public int getUser_count() {
        return user_count;
    }
}
