/*
 * Checks one input string with one of four validators picked by VerifyType, and shows the
 * validator's error message as a short toast when the check fails. Each validator is created on
 * first use with the stored context and then reused for later calls, unless a setter has put
 * another instance in its place. getVerifyResult hands the string over through setUserName and
 * counts a null message as success.
 */
package com.velneria.android.framework.login.verify;

import android.content.Context;

import com.velneria.android.framework.util.LPToastUtil;

public class LPLoginVerify {

    private Context context;


    /**
     * Each field stays null until its case first runs or a setter fills it, so one instance serves
     * every call of its type.
     */
    private LPVerifyOfUserName mLPVerifyOfUserName;
    private LPVerifyOfPassword mLPVerifyOfPassword;
    private LPVerifyOfUserPhoneNum mLPVerifyOfUserPhoneNum;
    private LPVerifyOfEmail mLPVerifyOfEmail;


    public enum VerifyType {
        PHONENUM, EMAIL, NAME,PASSWORD;
    }

    public LPLoginVerify(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the chosen validator reports a null message. Otherwise it returns
     * false after toasting that message. The four cases share this pattern, and a null type makes
     * the enum switch throw NullPointerException.
     */
    public boolean getVerifyResult(VerifyType mVerifyType, String username) {

        boolean result = false;
        switch (mVerifyType) {
            case PHONENUM: {

                // Builds the validator only when it is missing, so an instance given through a
                // setter is kept.
                if (mLPVerifyOfUserPhoneNum == null) {
                    mLPVerifyOfUserPhoneNum = new LPVerifyOfUserPhoneNum(context);

                }

                // The validator keeps the input as its own state, so the input must be set before
                // its result is read.
                mLPVerifyOfUserPhoneNum.setUserName(username);
                String str = mLPVerifyOfUserPhoneNum.getVerifyResult();
                if (str == null) {
                    result = true;
                } else {
                    LPToastUtil.toastshort(context, str);
                }
            }
            break;
            case EMAIL: {
                if (mLPVerifyOfEmail == null) {
                    mLPVerifyOfEmail = new LPVerifyOfEmail(context);

                }
                mLPVerifyOfEmail.setUserName(username);
                String str = mLPVerifyOfEmail.getVerifyResult();
                if (str == null) {
                    result = true;
                } else {
                    LPToastUtil.toastshort(context, str);
                }
            }
            break;
            case NAME:{
                if (mLPVerifyOfUserName == null) {
                    mLPVerifyOfUserName = new LPVerifyOfUserName(context);


                }
                mLPVerifyOfUserName.setUserName(username);
                String str = mLPVerifyOfUserName.getVerifyResult();
                if (str == null) {
                    result = true;
                } else {
                    LPToastUtil.toastshort(context, str);
                }
            }
            break;
            case PASSWORD:{
                if (mLPVerifyOfPassword == null) {
                    mLPVerifyOfPassword = new LPVerifyOfPassword(context);


                }
                mLPVerifyOfPassword.setUserName(username);
                String str = mLPVerifyOfPassword.getVerifyResult();
                if (str == null) {
                    result = true;
                } else {
                    LPToastUtil.toastshort(context, str);
                }
            }
            break;
        }
        return result;
    }


    /**
     * A null argument makes the next NAME check create a default validator again. A subclass
     * passed here, for example one overriding verifyDefine, changes the check for every later
     * call.
     */
    public void setLPVerifyOfUserName(LPVerifyOfUserName mLPVerifyOfUserName) {
        this.mLPVerifyOfUserName = mLPVerifyOfUserName;
    }

    public void setLPVerifyOfPhoneNum(LPVerifyOfUserPhoneNum mLPVerifyOfUserPhoneNum) {
        this.mLPVerifyOfUserPhoneNum = mLPVerifyOfUserPhoneNum;
    }

    public void setLPVerifyOfEmail(LPVerifyOfEmail mLPVerifyOfEmail) {
        this.mLPVerifyOfEmail = mLPVerifyOfEmail;
    }

    public  void  setLPVerifyOfPassword(LPVerifyOfPassword mLPVerifyOfPassword){
        this.mLPVerifyOfPassword=mLPVerifyOfPassword;
    }
}
