/*
 * Validates a stored phone number and returns a localized message for the first failed check, or
 * null if it passes. setUserName stores the number. getVerifyResult then runs the null,
 * empty-string, pattern and verifyDefine checks in order, each only if the previous one returned
 * null.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LPVerifyOfUserPhoneNum {

    private String phoneNum;

    private Context context;

    protected LPVerifyOfUserPhoneNum(Context context) {
        this.context = context;
    }

    public void setUserName(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String verifyNull(String phoneNum) {


        String  str=null;

        if (phoneNum == null) {
            str= context.getResources().getString(R.string.lpvupn_phonenum_not_null); }
        return str;
    }

    public String verifyNullString(String phoneNum) {


        String  str=null;

        if (phoneNum.equals("")) {
            str= context.getResources().getString(R.string.lpvupn_phonenum_not_null); }
        return str;
    }

    public String isMobileNO(String mobiles) {
        Pattern p;
        String  str=null;

        // Requires exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus any
        // digit, followed by eight digits. "13912345678" passes and "15412345678" fails.
        String strPatern = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

        p = Pattern.compile(strPatern);
        Matcher m = p.matcher(mobiles);
        boolean ismat=m.matches();
        if(!ismat){
            str= context.getResources().getString(R.string.lpvupn_phonenum_not_matcher);  }
        return str;
    }

    public String getVerifyResult() {
        String str=verifyNull(phoneNum);
        if (str == null) {
            str=verifyNullString(phoneNum);

            if (str == null) {
                str=isMobileNO(phoneNum);

                if (str == null){                    str=verifyDefine(phoneNum);

                }

            }
        }

        return str;
    }

    /**
     * Returns null, so by default it adds no extra rule.
     */
    public String verifyDefine(String userName)

    {

        return null;
    }
}
