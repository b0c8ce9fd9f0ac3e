/*
 * Holds one request header as a public key and value pair.
 */
package com.velneria.android.framework.bean;

/**
 * desc: 请求头部
 */
public class LPHttpHeader {
    public String key;
    public String value;

    public LPHttpHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
