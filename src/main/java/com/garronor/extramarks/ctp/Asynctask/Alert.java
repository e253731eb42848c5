/*
 * A custom dialog with no title whose buttons, labels and click results are chosen by a mode
 * string (checkButtonString), the message text and an optional action code. The constructors store
 * these values. onCreate picks which of the two buttons are shown and what they say, and onClick
 * dismisses the dialog and then carries out the mode's effect. Those effects include finishing or
 * backgrounding the dashboard, deleting a file, logging out or opening a PollReport. The static
 * field alert holds the first Alert constructed while it is empty; only that instance installs a
 * dismiss listener, which clears its references and empties the slot again.
 */
package com.garronor.extramarks.ctp.Asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.TLEcode.utils.CommonUtils;
import com.garronor.extramarks.ctp.metadata.CheckClassSessionMetaData;
import com.garronor.extramarks.ctp.polls.PollReport;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.FileUtil;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.LoginScreen;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;
import com.extramarks.dpsaurangabad.R;

@SuppressWarnings("ALL")
public class Alert extends Dialog implements View.OnClickListener {
    /**
     * ok is the right-hand button and cancelButton the left-hand one; Message displays msg.
     */
    private TextView ok, cancelButton, Message;
    private String msg = "";
    /**
     * @param msg                   -msg show msg text into alert shows no top title
     * @param checkButtonString   -checkButtonString  show or hide you cancel button value contains CANCEL Show cancel button
     */
    private String checkButtonString = "";
    /**
     * Passed to PollReport.newInstance when the right button is clicked in "PollReport" mode.
     */
    private String studentId;
    /**
     * Set only by the five-argument constructor, together with classSessionmetaData.
     */
    private boolean updateLocalClassDetailPref = false;

    /**
     * Zero means no action code; ACTION_INTENT_DELETE_FILES and ACTION_INTENT_LOW_BATTERY take the
     * place of the mode-string handling in onClick.
     */
    private int action = 0;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    private CheckClassSessionMetaData classSessionmetaData;


    /**
     * Slot for one registered dialog: constructors fill it only when it is null, and the dismiss
     * listener of the registered instance sets it back to null.
     */
    public static Alert alert;
    public static final int ACTION_INTENT_DELETE_FILES = 1;
    public static final int ACTION_INTENT_LOW_BATTERY = 2;
    /**
     * Static mode read in onClick; when it equals "SDCARD_REMOVE" ignoring case, the right button
     * only dismisses, unless an earlier branch of the chain has already matched.
     */
    public static String checkButtonStringSDcrad = "";

    /**
     * Leaves msg and checkButtonString empty, which onCreate treats as an OK-only dialog;
     * fragmentManager stays null.
     */
    public Alert(Context context) {
        super(context);
        this.context = context;
        if (alert == null)
            alert = this;
    }

    private Context context;

    public Alert(Context context, String msg) {
        super(context);
        if (alert == null)
            alert = this;
        this.context = context;
        this.msg = msg;
    }

    /**
     * context must be a FragmentActivity or the cast throws ClassCastException; fragment is
     * whatever currently sits in R.id.container and may be null.
     */
    public Alert(Context context, String msg, String checkButtonString) {
        super(context);
        if (alert == null)
            alert = this;
        this.context = context;
        this.msg = msg;
        this.checkButtonString = checkButtonString;
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.container);

    }

    /**
     * Same as the three-argument form, plus the session metadata and the class-detail flag.
     */
    public Alert(Context context, String msg, String checkButtonString, CheckClassSessionMetaData classSessionmetaData, boolean updateLocalClassDetailPref) {
        super(context);
        if (alert == null)
            alert = this;
        this.context = context;
        this.msg = msg;
        this.checkButtonString = checkButtonString;
        this.classSessionmetaData = classSessionmetaData;
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.container);
        this.updateLocalClassDetailPref = updateLocalClassDetailPref;

    }

    /**
     * studentId is kept for the "PollReport" mode.
     */
    public Alert(Context context, String msg, String checkButtonString, String studentId) {
        super(context);
        if (alert == null)
            alert = this;
        this.context = context;
        this.msg = msg;
        this.checkButtonString = checkButtonString;
        this.studentId = studentId;
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.container);
    }

    /**
     * Delegates to the two-argument constructor, so the mode stays empty and only the action code
     * drives the right button.
     */
    public Alert(Context context, String msg, int action) {
        this(context, msg);
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed and the window background made transparent, so only the
        // custom_alert layout's own background shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        setContentView(R.layout.custom_alert);
        ok = (TextView) findViewById(R.id.button_text_right);
        cancelButton = (TextView) findViewById(R.id.button_text_left);

        // Turns a null mode into "" so the equalsIgnoreCase chain below cannot throw.
        if (checkButtonString == null)
            checkButtonString = "";

        // Branch order matters: this first test wins, so a message containing "Your password
        // updated successfully" gives an OK-only dialog even when the mode is, say, "EXIT".
        if (checkButtonString == null || checkButtonString.equalsIgnoreCase("")
                || checkButtonString.equalsIgnoreCase("Wrong_attacment") || checkButtonString.equalsIgnoreCase("FirstTimeForgetPass")
                || checkButtonString.equalsIgnoreCase("CheckStudentStartClass") || checkButtonString.equalsIgnoreCase("ErrorPassword")
                || checkButtonString.equalsIgnoreCase("SuccessPassword") || checkButtonString.equalsIgnoreCase("SDCARD_REMOVE")
                || msg.contains("Your password updated successfully")) {
            ok.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else if (checkButtonString.equalsIgnoreCase("CANCEL")) {
            cancelButton.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
        }

        else if (checkButtonString.equalsIgnoreCase("OKCANCEL")) {

        } else if (checkButtonString.equalsIgnoreCase("EXIT")
                || checkButtonString.equalsIgnoreCase("Dashbord_Destroy")) {
            // EXIT and Dashbord_Destroy show both buttons; OK then either backgrounds the app or
            // logs out.
            ok.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if (checkButtonString.contains("/") && checkButtonString.contains(".")) {
            // a file path: offer cancel besides deleting the file
            cancelButton.setVisibility(View.VISIBLE);

        } else if (checkButtonString.equalsIgnoreCase("1")
                || checkButtonString.equalsIgnoreCase("2")
                || checkButtonString.equalsIgnoreCase("4")
                || checkButtonString.equalsIgnoreCase("AppMainPanel")) {
            // For modes "1", "2", "4" and "AppMainPanel" only the labels change to YES and NO;
            // visibility is not changed here.
            Log.d("Alert", "Indise check ");
            cancelButton.setText("NO");
            ok.setText("YES");

        } else if (checkButtonString.equalsIgnoreCase("3")) {
            // Mode "3" shows OK only.
            cancelButton.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);
        }

        else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("REMOVEGROUPSTUDENT")) {
            cancelButton.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);


        } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("RRMOVEGROUPSTUDENT-1")) {

            // "RRMOVEGROUPSTUDENT-1" is matched as written and, like the numeric modes, only
            // relabels the buttons.
            cancelButton.setText("NO");
            ok.setText("YES");

        } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("FINISHNOW")) {

            cancelButton.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);


        } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("PollReport")) {
            cancelButton.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
            // The relabelled right button opens PollReport for studentId.
            ok.setText("VIEW REPORT");

        }

        // The message view is looked up with the com.loopeer.shadow library's R id for "title".
        Message = (TextView) findViewById(com.loopeer.shadow.R.id.title);
        Message.setText(msg);
        ok.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Taps outside the dialog do not close it; it closes through the buttons or, since it
        // stays cancelable, the back key.
        setCanceledOnTouchOutside(false);

        // Only the instance held in the static slot registers this listener, so only its dismissal
        // frees the slot.
        if (alert == this) {
            // When the registered dialog is dismissed, its references are cleared and the static
            // slot is freed for the next Alert.
            alert.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Once the listener has run these fields are null, which the null checks in
                    // onClick allow for.
                    ok = null;
                    cancelButton = null;
                    Message = null;
                    msg = null;
                    checkButtonString = null;
                    studentId = null;
                    fragmentManager = null;
                    fragment = null;
                    classSessionmetaData = null;
                    // Frees the slot so the next Alert constructed registers itself.
                    alert = null;

                }
            });

        }
    }

    @Override
    public void onClick(final View v) {
        // Both buttons dismiss first and then act, so any navigation or activity change happens
        // with the dialog already gone.
        switch (v.getId()) {
            case R.id.button_text_right:
                dismiss();
                // Action codes take priority: with ACTION_INTENT_DELETE_FILES or
                // ACTION_INTENT_LOW_BATTERY the mode string is not consulted.
                if (action == ACTION_INTENT_DELETE_FILES) {

                } else if (action == ACTION_INTENT_LOW_BATTERY) {
                    // For low battery, the dashboard is finished only when FileUtil.isConnected
                    // reports no connection; otherwise the click only dismisses.
                    if (!FileUtil.isConnected(context)) {
                        if (MainDashBord.currentActivity != null) {
                            MainDashBord.currentActivity.finish();
                        }

                    }
                } else {
                    // A mode containing both "/" and ".", e.g. "/sdcard/notes.pdf", is treated as
                    // a file path and that file is deleted; this test runs before any named mode.
                    if (checkButtonString != null && checkButtonString.contains("/") && checkButtonString.contains(".")) {
                        FileUtil.deleteFile(checkButtonString);
                    } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("OKCANCEL")) {

                        MainDashBord.currentActivity.finish();

                    } else if (checkButtonString.equalsIgnoreCase("EXIT")) {
                        // moveTaskToBack(true) sends the whole task to the background without
                        // finishing the activity.
                        MainDashBord.currentActivity.moveTaskToBack(true);
                    } else if (checkButtonString.equalsIgnoreCase("Dashbord_Destroy")) {

                        try {
                            // The logout clears the stored user type in both preferences and
                            // AppConstant before returning to LoginScreen; a failure here is only
                            // logged and the navigation still happens.
                            CommonUtils.savePreferences(context, "LoginUserType", "");
                            AppConstant.USER_TYPE = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(MainDashBord.currentActivity, LoginScreen.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginScreen
                        // in the task; the dashboard is then finished explicitly.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MainDashBord.currentActivity.startActivity(intent);
                        MainDashBord.currentActivity.finish();

                    } else if ((checkButtonStringSDcrad != null && checkButtonStringSDcrad.equalsIgnoreCase("SDCARD_REMOVE"))
                            || (checkButtonString != null && checkButtonString.equalsIgnoreCase("SuccessPassword"))
                            || (checkButtonString != null && checkButtonString.equalsIgnoreCase("REMOVEGROUPSTUDENT"))
                            || (checkButtonString != null && checkButtonString.equalsIgnoreCase("DELETE_GROUP_FROM_LONG_TAB"))) {


                    } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("TERMANDCONDITIONS")) {
                        // Finishes the activity on the terms and conditions click
                        System.out.println("finsish");
                        ((Activity) context).finish();
                        // The login flag is cleared after finishing the activity the dialog was
                        // built with; that context must be an Activity for the cast to succeed.
                        AppConstant.IS_USER_LOGGINED = false;

                    } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("FirstTimeForgetPass")) {

                    } else if (msg != null && msg.equalsIgnoreCase("Network connection error")) {
                        // Finish app
                        MainDashBord.currentActivity.finish();
                    } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("FINISHNOW")) {
                        if (MainDashBord.currentActivity != null) {


                        }

                    } else if ((msg != null && msg.contains("Your password updated successfully.")) ||
                            (msg != null && msg.contains("Attend class will only work in online mode"))) {

                    } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("PollReport")) {

                        // The report is added over R.id.container on the back stack, so Back
                        // returns to the screen underneath.
                        PollReport frag = PollReport.newInstance(studentId);
                        MainDashBord.currentActivity.getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.container, frag).commit();

                    }
                }
                break;
            case R.id.button_text_left:
                // With the left button, most modes only dismiss; one specific message also
                // finishes the dashboard.
                dismiss();
                if ((checkButtonString != null && checkButtonString.equalsIgnoreCase("AppMainPanel"))
                        || (checkButtonString != null && checkButtonString.equalsIgnoreCase("TERMANDCONDITIONS"))) {

                    break;
                } else if (checkButtonString != null && checkButtonString.equalsIgnoreCase("REMOVEGROUPSTUDENT")) {

                    System.out.println("from selecte_group adapter on remove button click");

                    break;
                } else if (msg.equalsIgnoreCase("This tablet is not registered. You can register the tablet in the School network only")) {
                    // Reached only when msg matches the unregistered-tablet text, ignoring case.
                    MainDashBord.currentActivity.finish();
                } else {
                    break;
                }
        }
    }

    /**
     * Restores the class, section and subject names from the backup preferences.
     */
    public void resetClassDetailsPref() {
        // Copies the three backed-up names from "CLASS_SECTION_DETAILS_BACKUP" into
        // "CLASS_SECTION_DETAILS" under the same keys, overwriting the current values.
        SharedPrefUtil prefUtil = new SharedPrefUtil(context);
        String ClassNamePrevious = prefUtil.fetch_Single_Value_From_SPF("CLASS_SECTION_DETAILS_BACKUP", "Class_Complere_Name");
        String SectionNamePrevious = prefUtil.fetch_Single_Value_From_SPF("CLASS_SECTION_DETAILS_BACKUP", "Section_Complere_Name");
        String SubjectNamePrevious = prefUtil.fetch_Single_Value_From_SPF("CLASS_SECTION_DETAILS_BACKUP", "Subject_Complere_Name");

        prefUtil.insert_Single_Value_In_SPF("CLASS_SECTION_DETAILS", "Class_Complere_Name", ClassNamePrevious);
        prefUtil.insert_Single_Value_In_SPF("CLASS_SECTION_DETAILS", "Section_Complere_Name", SectionNamePrevious);
        prefUtil.insert_Single_Value_In_SPF("CLASS_SECTION_DETAILS", "Subject_Complere_Name", SubjectNamePrevious);


    }


    @Override
    public void dismiss() {
        // Only delegates; the cleanup on dismissal comes from the listener set in onCreate.
        super.dismiss();
    }


}
