/*
 * Validates a stored user name, returning the first failing rule's localized message or null.
 * getVerifyResult checks for null, then the empty string, then length, then verifyDefine, and runs
 * each step only when the one before returned null.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.R;

public class LPVerifyOfUserName {

    private String userName;

    private Context context;

    protected LPVerifyOfUserName(Context context) {
        this.context = context;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String verifyNull(String userName) {


        String  str=null;

        if (userName == null) {
            str= context.getResources().getString(R.string.lpvun_username_not_null); }
        return str;
    }

    public String verifyNullString(String userName) {


        String  str=null;

        // Calling this with null throws, so it relies on getVerifyResult checking verifyNull
        // first.
        if (userName.equals("")) {
            str= context.getResources().getString(R.string.lpvun_username_not_null); }
        return str;
    }

    public String verifylength(String userName) {

        String  str=null;
        // One character or fewer fails: "a" is rejected and "ab" passes. Empty input is already
        // caught by the earlier check.
        if(userName.length()<=1){
            str=context.getResources().getString(R.string.lpvun_username_is_must_greater_than_one); }
        return str;


    }


    public String getVerifyResult() {
        String str=verifyNull(userName);
        if (str == null) {
            str=verifyNullString(userName);

            if (str == null) {
                str=verifylength(userName);

                if (str == null){                    str=verifyDefine(userName);

                }

            }
        }

        return str;
    }


    /**
     * Returns null, leaving a slot that a subclass can override to add an extra rule.
     */
    public String verifyDefine(String userName)

    {

        return null;
    }
}
