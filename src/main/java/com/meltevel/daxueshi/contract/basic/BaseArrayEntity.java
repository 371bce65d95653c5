package com.meltevel.daxueshi.contract.basic;

/**
 * The server's answer to a call whose content is a list, as BaseEntity.
 */
public class BaseArrayEntity<T> {

    private int errcode;
    private String msg;
    private T[] content;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public T[] getContent() {
        return content;
    }
}
