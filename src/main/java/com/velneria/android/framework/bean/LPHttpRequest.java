/*
 * Carries the parts of an HTTP request: a url, an int constructType, optional headers, and a body
 * given as a string, as name value pairs, or as a ready HttpEntity. Each constructor fills the
 * url, the constructType and one mix of headers and body, and leaves the rest null. The entity
 * type and the HttpEntity can only be set through setters. Getters return the stored lists
 * themselves, so a caller's later changes to them show up in the request.
 */
package com.velneria.android.framework.bean;

import com.velneria.android.framework.http.LPHttpConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * desc: http 请求实体
 */
public class LPHttpRequest {
    /**
     * No constructor sets this, so it stays null unless setType is called.
     */
    private LPHttpConfig.HttpEntityType type;
    private String url;
    /**
     * Stored as given and only read back through getConstructType; nothing here checks its value.
     */
    private int constructType;

    /**
     * Filled only by setmHttpEntitys, never by a constructor.
     */
    private HttpEntity mHttpEntitys;
    private String stringEntity;
    private ArrayList<NameValuePair> mNameValuePairs;

    private List<LPHttpHeader> mLPHttpHeaders;


    /**
     * Leaves every reference null and constructType at zero; all parts must then come from the
     * setters.
     */
    public LPHttpRequest() {

    }

    public LPHttpRequest(String url, int constructType) {
        this.url = url;
        this.constructType = constructType;
    }

    public LPHttpRequest(String url, String stringEntity, int constructType) {
        this.url = url;
        this.stringEntity = stringEntity;
        this.constructType = constructType;
    }

    /**
     * A bare null as the second argument matches the String, header list and pair list overloads
     * alike and will not compile without a cast.
     */
    public LPHttpRequest(String url, List<LPHttpHeader>  mLPHttpHeaders, int constructType) {
        this.url = url;
        this.mLPHttpHeaders = mLPHttpHeaders;
        this.constructType = constructType;
    }

    public LPHttpRequest(String url, ArrayList<NameValuePair> nameValuePairs, int constructType) {
        this.url = url;
        this.mNameValuePairs = nameValuePairs;
        this.constructType = constructType;
    }

    /**
     * Headers together with a raw string body.
     */
    public LPHttpRequest(String url, List<LPHttpHeader>  mLPHttpHeaders, String stringEntity, int constructType) {
        this.url = url;
        this.mLPHttpHeaders = mLPHttpHeaders;
        this.stringEntity = stringEntity;
        this.constructType = constructType;
    }

    /**
     * Headers together with a body of name value pairs.
     */
    public LPHttpRequest(String url, List<LPHttpHeader>  mLPHttpHeaders, ArrayList<NameValuePair> nameValuePairs, int constructType) {
        this.url = url;
        this.mLPHttpHeaders = mLPHttpHeaders;
        this.mNameValuePairs = nameValuePairs;
        this.constructType = constructType;
    }


    public int getConstructType() {
        return constructType;
    }

    public void setConstructType(int constructType) {
        this.constructType = constructType;
    }

    public LPHttpConfig.HttpEntityType getType() {
        return type;
    }

    public void setType(LPHttpConfig.HttpEntityType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStringEntity() {
        return stringEntity;
    }

    public void setStringEntity(String stringEntity) {
        this.stringEntity = stringEntity;
    }


    public List<LPHttpHeader> getmLPHttpHeaders() {
        return mLPHttpHeaders;
    }

    public void setmLPHttpHeaders(List<LPHttpHeader>  mLPHttpHeaders) {
        this.mLPHttpHeaders = mLPHttpHeaders;
    }

    public ArrayList<NameValuePair> getmNameValuePairs() {
        return mNameValuePairs;
    }

    public void setmNameValuePairs(ArrayList<NameValuePair> mNameValuePairs) {
        this.mNameValuePairs = mNameValuePairs;
    }

    public HttpEntity getmHttpEntitys() {
        return mHttpEntitys;
    }

    public void setmHttpEntitys(HttpEntity mHttpEntitys) {
        this.mHttpEntitys = mHttpEntitys;
    }
}
