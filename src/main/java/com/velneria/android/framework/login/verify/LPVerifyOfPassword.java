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

        if (password.equals("")) {
        str= context.getResources().getString(R.string.lpvpd_password_not_null); }
        return str;
    }

    public String isEmail(String password) {

        String  str=null;
        if(password.length()<6){
       str=context.getResources().getString(R.string.lpvpd_password_is_must_greater_than_five); }
        return str;


    }


    public String getVerifyResult() {
        String username=verifyNull(password);
        if (username == null) {
          username=verifyNullString(password);

            if (username == null) {
                username=isEmail(password);

                if (username == null){                    username=verifyDefine(password);

                }

            }
        }

        return username;
    }
    public String verifyDefine(String userName)

    {

        return null;
    }
}
