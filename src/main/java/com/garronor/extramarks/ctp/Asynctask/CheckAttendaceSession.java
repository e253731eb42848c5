/*
 * Asks the server whether an attendance session applies when a class starts, and routes the
 * teacher based on the answer. getAttendanceSession runs CheckSessionAsync with the given URL, and
 * doInBackground returns the response's "status" text. onPostExecute opens the TakeAttendance
 * screen for status "1" and hands over to TeacherStartStopClassUtility for any other non-null
 * value. The progress dialog passed in is dismissed at the end whatever the outcome.
 */
package com.garronor.extramarks.ctp.Asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garronor.extramarks.ctp.attandance.TakeAttendance;
import com.garronor.extramarks.ctp.network.MakeHTTPConnection;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;
import com.extramarks.dpsaurangabad.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class CheckAttendaceSession {
    private Context context;
    private ProgressDialog dialouge;
    /**
     * Stored by the constructor; the transaction in onPostExecute goes through
     * MainDashBord.currentActivity's fragment manager.
     */
    private FragmentManager fragmentManager;

    /**
     * @param context
     * @param fragmentManager
     *            this is constructor for
     *            initialization of the
     *            context, fragment manager
     *            and progress dialog
     * @param dialouge
     */
    public CheckAttendaceSession(Context context,
                                 FragmentManager fragmentManager, ProgressDialog dialouge) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dialouge = dialouge;
    }

    /**
     * url must be the complete request URL; each call starts a new background task.
     */
    public void getAttendanceSession(String url) {
        /**
         * Here from this http call the end point of
         * checking session in start class
         */
        new CheckSessionAsync().execute(url);

    }

    // To check session(True/False)
    private class CheckSessionAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String Url = params[0];
                MakeHTTPConnection make_connection = new MakeHTTPConnection(
                        context);
                String json = make_connection.makeHTTPGetRequest(Url);
                if (json != null) {
                    JSONObject mJsonObject = new JSONObject(json);
                    // optString returns the status as text, so a JSON number 1 becomes "1"; a
                    // missing key yields "", which later takes the start-class path.
                    return mJsonObject.optString("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response, a parse failure or any other exception yields null, which skips
            // both paths in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            try {
                if (status != null) {
                    if (status.equalsIgnoreCase("1")) {
                        SharedPrefUtil prefUtils = new SharedPrefUtil(context);
                        // Clears the "From_Which_Screen" marker and sets SAVE_EDIT_DATE to
                        // "create", so both values are stored before TakeAttendance is created.
                        prefUtils
                                .insert_Single_Value_In_SPF(
                                        "EAttendance_From", "From_Which_Screen",
                                        "");
                        prefUtils
                                .insert_Single_Value_In_SPF(
                                        AppConstant.CLASS_SECTION_DETAILS_ATTENDENCE,
                                        AppConstant.SAVE_EDIT_DATE,
                                        "create");
                        Fragment frg = new TakeAttendance();
                        Bundle extras = new Bundle();
                        // Arguments read by TakeAttendance: "from" is "start_class" and
                        // "is_both_option" is false.
                        extras.putString("from", "start_class");
                        extras.putBoolean("is_both_option", false);
                        frg.setArguments(extras);

                        // The fragment is added over R.id.container on the back stack, so Back
                        // returns to the screen underneath.
                        FragmentTransaction ft = MainDashBord.currentActivity
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .addToBackStack(null).add(R.id.container, frg);

                        ft.commit();

                    } else {
                        // Any status other than "1", e.g. "0" or "", calls CallStartClassMethod in
                        // "startclass" mode.
                        TeacherStartStopClassUtility startStopUtils = new TeacherStartStopClassUtility(
                                context, "startclass");
                        startStopUtils.CallStartClassMethod();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the dialog closes after either path and after exceptions; a
                // null dialog is allowed.
                if (dialouge != null && dialouge.isShowing()) {
                    dialouge.dismiss();
                }
            }
        }
    }
}
