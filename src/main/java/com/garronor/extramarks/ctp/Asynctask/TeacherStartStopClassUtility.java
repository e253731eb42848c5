/*
 * Records the mode it was built with as the class start/stop status, under Class_Start_Stop_Status
 * in the CLASS_SECTION_DETAILS_ATTENDENCE preference group.
 */
package com.garronor.extramarks.ctp.Asynctask;

import android.content.Context;

import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;

/**
 * Starts or stops the class of CLASS_SECTION_DETAILS_ATTENDENCE, as its mode says.
 */
public class TeacherStartStopClassUtility {
    private Context context;
    private String mode;

    public TeacherStartStopClassUtility(Context context, String mode) {
        this.context = context;
        this.mode = mode;
    }

    public void CallStartClassMethod() {
        // The whole action is one preference write. For example, a mode of "startclass" leaves
        // that exact string as the stored status.
        new SharedPrefUtil(context).insert_Single_Value_In_SPF(
                AppConstant.CLASS_SECTION_DETAILS_ATTENDENCE, "Class_Start_Stop_Status", mode);
    }
}
