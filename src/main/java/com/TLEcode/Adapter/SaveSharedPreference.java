package com.TLEcode.Adapter;

import android.content.Context;

import com.TLEcode.utils.CommonUtils;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;

public class SaveSharedPreference {

    /** The logged-in user's id, or null when none is stored. */
    public static String getUserID(Context context) {
        return new SharedPrefUtil(context).fetch_Single_Value_From_SPF(
                AppConstant.USER_DETAILS, AppConstant.USER_ID);
    }

    /** "yes" while request and response logging is on. */
    public static String getLogWrite(Context context) {
        return CommonUtils.getPreferences(context, "LogWrite");
    }
}
