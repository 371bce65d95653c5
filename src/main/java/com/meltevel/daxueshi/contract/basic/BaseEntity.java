package com.meltevel.daxueshi.contract.basic;

/**
 * The server's answer to a call whose content is one object: errcode 0 is success, any other code
 * one of ErrorCode's, with msg saying why.
 */
public class BaseEntity<T> {

    private int errcode;
    private String msg;
    private T content;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
