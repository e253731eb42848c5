/*
 * Shows the signed-in user's notifications as a vertical list inside a fragment. onCreateView
 * reuses the search layout with its header hidden, sets up the RecyclerView and starts
 * DayNotificationListAsync. That task builds a teacher or student query and fetches the
 * notification list over HTTP on a worker thread. It turns each usable JSON entry into a
 * NotificationData, then on the UI thread either binds the list to a NotificationAdapter in
 * "fullview" mode or shows the empty-state text. The task reads the fragment's helper, list and
 * noData fields, so onCreateView must assign them before execute() is called.
 */
package com.garronor.cls.ctpapppextramarks.pushnotification;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garronor.extramarks.ctp.adapters.NotificationAdapter;
import com.garronor.extramarks.ctp.db.DBhelper;
import com.garronor.extramarks.ctp.network.JsonConstants;
import com.garronor.extramarks.ctp.network.MakeHTTPConnection;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;
import com.extramarks.dpsaurangabad.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class NotificationFullView extends Fragment {

    /**
     * Root view returned from onCreateView; the list and the empty-state text are looked up inside
     * it.
     */
    View notificationView;
    RecyclerView list;
    TextView noData;
    /**
     * DB helper singleton, read by the background task to get the teacher id.
     */
    DBhelper helper;

    public NotificationFullView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The search screen layout is reused here, which is why its header is hidden and the list
        // is restyled below.
        notificationView = inflater.inflate(R.layout.search, container, false);

        RelativeLayout headerLayout = (RelativeLayout) notificationView
                .findViewById(R.id.header_layout);

        headerLayout.setVisibility(View.GONE);

        list = (RecyclerView) notificationView.findViewById(R.id.list);
        // setPadding takes raw pixels, not dp, so the visible gap changes with screen density.
        list.setPadding(20, 20, 20, 20);
        list.setBackgroundColor(Color.parseColor("#eeeeee"));
        noData = (TextView) notificationView.findViewById(R.id.no_data);

        // Must be set before the task starts, since doInBackground calls helper.readTeacherId()
        // for teachers.
        helper = DBhelper.getInstance();
        //LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainDashBord.currentActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        // Started last so that helper, list and noData are all assigned when the task's callbacks
        // use them; each call to onCreateView starts a fresh fetch.
        new DayNotificationListAsync().execute();

        return notificationView;
    }

    /**
     * Loads notifications from the server; doInBackground never returns null, so onPostExecute can
     * call size() on its result without a check.
     */
    private class DayNotificationListAsync extends
            AsyncTask<Void, Void, ArrayList<NotificationData>> {

        /**
         * Reused as a scratch variable; a new instance is created for each JSON entry, so the list
         * items are distinct objects.
         */
        private NotificationData mData;
        /**
         * Holds the response's "status" value; optInt yields 0 when the key is absent or not a
         * number, and 0 takes the same path as a failed request.
         */
        private int status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<NotificationData> doInBackground(Void... params) {

            final ArrayList<NotificationData> notificationDataList = new ArrayList<NotificationData>();
            String url = "";

            // USER_TYPE is compared ignoring case, so "teacher" also takes this branch; every
            // other value, including an empty string, is treated as a student.
            if (AppConstant.USER_TYPE.equalsIgnoreCase("Teacher")) {

                url = "teacher_id=" + helper.readTeacherId() + "&school_id="
                        + AppConstant.SCHOOL_IDD;
            } else {

                SharedPrefUtil mSharedPrefUtil = new SharedPrefUtil(
                        MainDashBord.currentActivity);

                // The student id comes from the "STUDENT_CLASS_INFO" preferences, giving a query
                // such as "student_id=42&school_id=7".
                String studentId = mSharedPrefUtil
                        .fetch_Single_Value_From_SPF(
                                "STUDENT_CLASS_INFO",
                                "Student_id");

                url = "student_id=" + studentId + "&school_id="
                        + AppConstant.SCHOOL_IDD;

            }

            System.out.println("notification list url is=====" + url);

            try {

                MakeHTTPConnection mMakeHTTPConnection = new MakeHTTPConnection(
                        MainDashBord.currentActivity);

                // The full request is SERVER_URL + APPLICATION_FOLDER_PATH + "notification/get/?"
                // + the query above + "&access_token=" + the token stored under
                // "shared_pre_auth"/"auth_access_token".
                String jsonResponseString = mMakeHTTPConnection
                        .makeHTTPGetRequest(JsonConstants.SERVER_URL
                                + JsonConstants.APPLICATION_FOLDER_PATH
                                + "notification/get/?" + url + "&access_token="
                                + new SharedPrefUtil(MainDashBord.currentActivity)
                                .fetch_Single_Value_From_SPF(
                                        "shared_pre_auth",
                                        "auth_access_token"));

                // A null or blank response leaves the list empty, which makes onPostExecute show
                // the no-data text.
                if (jsonResponseString != null
                        && jsonResponseString.trim().length() > 0) {
                    System.out.println("json response========" + jsonResponseString);
                    JSONObject responseJSONobject = new JSONObject(
                            jsonResponseString);

                    status = responseJSONobject.optInt("status");

                    if (status == 1) {

                        JSONArray notificationArray = responseJSONobject
                                .optJSONArray("contents");

                        if (notificationArray != null) {

                            int totalNotification = notificationArray.length();
                            // The list is still empty at this point; clearing it keeps the result
                            // limited to entries from this response.
                            notificationDataList.clear();

                            for (int i = 0; i < totalNotification; i++) {

                                JSONObject individualNotification = notificationArray
                                        .optJSONObject(i);

                                if (individualNotification != null) {
                                    mData = new NotificationData();

                                    // optString returns "" for a missing key, so an entry without
                                    // "notification_msg" gets an empty message and is dropped by
                                    // the check below.
                                    final String notificationMessage = individualNotification
                                            .optString("notification_msg");

                                    mData.setNotification_msg(notificationMessage);
                                    mData.setNotification_id(individualNotification
                                            .optInt("notification_id"));
                                    mData.setDate_recieved(individualNotification
                                            .optString("date_recieved"));
                                    mData.setNotification_type(individualNotification
                                            .optString("notification_type"));
                                    mData.setNotificationPriority(individualNotification
                                            .optString("priority"));
                                    mData.setTeacher_by_id(individualNotification.optString("teacher_by_id"));
                                    mData.setnTypeId(individualNotification.optString("ntype_id_id"));
                                    mData.setN_type_tablet_id(individualNotification.optString("tablet_record_id"));

                                    // Only entries with a non-blank message are kept; for example,
                                    // "  " is skipped while "Exam tomorrow" is listed.
                                    if (notificationMessage.trim().length() > 0) {
                                        notificationDataList.add(mData);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed response ends parsing; any entries already added are still returned.
                e.printStackTrace();
            }

            return notificationDataList;
        }

        @Override
        protected void onPostExecute(ArrayList<NotificationData> result) {
            super.onPostExecute(result);

            // A non-empty result sets the dashboard's notification count to "0" and hides it
            // before the list is shown.
            if (result.size() > 0) {
                MainDashBord.notificationCount.setText("0");
                MainDashBord.notificationCount.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                NotificationAdapter adapter = new NotificationAdapter(MainDashBord.currentActivity, result, "fullview");
                list.setAdapter(adapter);

            } else {
                noData.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);

            }

        }
    }

}
