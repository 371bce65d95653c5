/*
 * Carries the access token; AppTest's register reads it from BaseEntity's content.
 */
package com.meltevel.daxueshi.contract.bean;

public class User {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
