package com.garronor.extramarks.ctp.utils;

/**
 * Names of the preference groups and keys, and the state of the logged-in user.
 */
public class AppConstant {
    public static String USER_TYPE = "";
    public static boolean IS_USER_LOGGINED;

    public static final String SCHOOL_IDD = "1";
    public static final String USER_DETAILS = "USER_DETAILS";
    public static final String USER_ID = "User_id";
    public static final String CLASS_SECTION_DETAILS_ATTENDENCE = "CLASS_SECTION_DETAILS_ATTENDENCE";
    public static final String SAVE_EDIT_DATE = "Save_Edit_Date";
}
