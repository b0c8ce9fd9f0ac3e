/*
 * Checks an email string in stages and returns a localized error message, or null when the address
 * passes. getVerifyResult runs the null check, the empty check, the regex match and the
 * verifyDefine hook in that order, and stops at the first message. setUserName must store the
 * address before getVerifyResult is called.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LPVerifyOfEmail {

    private String email;

    private Context context;

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected LPVerifyOfEmail(Context context) {
        this.context = context;
    }

    public void setUserName(String email) {
        this.email = email;
    }

    public String verifyNull(String email) {


        String str = null;

        if (email == null) {
            str = context.getResources().getString(R.string.lpve_email_not_null);
        }
        return str;
    }

    public String verifyNullString(String email) {


        String str = null;

        // Safe only because getVerifyResult calls verifyNull first, since a null would throw here.
        if (email.equals("")) {
            str = context.getResources().getString(R.string.lpve_email_not_null);
        }
        return str;
    }

    public String isEmail(String email) {


        Pattern p;
        String str = null;
        //用于验证邮箱的正则表达式
        String strPatern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        p = Pattern.compile(strPatern);
        Matcher m = p.matcher(email);
        boolean ismat = m.matches();
        if (!ismat) {
            str = context.getResources().getString(R.string.lpve_email_not_matcher);
        }
        return str;


    }


    public String getVerifyResult() {
        String str = verifyNull(email);
        if (str == null) {
            str = verifyNullString(email);
            if (str == null) {
                str = isEmail(email);
                if (str == null) {
                    str = verifyDefine(email);

                }
            }
        }

        return str;
    }


    /**
     * An extension point reached only after the built-in checks pass. It returns null here, and
     * subclasses may return a message instead.
     */
    public String verifyDefine(String userName)

    {

        return null;
    }
}
