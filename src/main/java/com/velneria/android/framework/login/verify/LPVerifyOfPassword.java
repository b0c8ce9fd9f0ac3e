/*
 * Validates a stored password and returns the localized message of the first rule it fails, or
 * null if it passes. setUserName stores the value, then getVerifyResult runs the null, empty,
 * length and verifyDefine checks in that order, stopping at the first non-null message.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.R;

public class LPVerifyOfPassword {

    private String password;

    private Context context;

    protected LPVerifyOfPassword(Context context) {
        this.context = context;
    }

    public void setUserName(String password) {
        this.password = password;
    }

    public String verifyNull(String password) {


        String  str=null;

        if (password == null) {
           str= context.getResources().getString(R.string.lpvpd_password_not_null); }
        return str;
    }

    public String verifyNullString(String password) {


        String  str=null;

        // Throws NullPointerException on null, so it relies on verifyNull running before it.
        if (password.equals("")) {
        str= context.getResources().getString(R.string.lpvpd_password_not_null); }
        return str;
    }

    public String verifyLength(String password) {

        String  str=null;
        // Fewer than six characters fails: "12345" gets the message, "123456" passes.
        if(password.length()<6){
       str=context.getResources().getString(R.string.lpvpd_password_is_must_greater_than_five); }
        return str;


    }


    public String getVerifyResult() {
        String str=verifyNull(password);
        if (str == null) {
          str=verifyNullString(password);

            if (str == null) {
                str=verifyLength(password);

                if (str == null){                    str=verifyDefine(password);

                }

            }
        }

        return str;
    }
    /**
     * Returns null, so it adds no failure unless a subclass overrides it.
     */
    public String verifyDefine(String userName)

    {

        return null;
    }
}
