/*
 * Fetches a teacher's notifications from the school portal and lists them in a RecyclerView that
 * can be refreshed by pulling down. onCreateView inflates the layout, and initializeViews starts a
 * GetNotification task and makes each pull start another one. GetNotification builds the request
 * URL from the stored user id on the UI thread, fetches the JSON in the background, then binds the
 * parsed list and starts MarkAsReadAllNotitfication. That task resets the shared
 * MainDashBord.notifyCount when the server answers with status "1". Both tasks use the static
 * MainDashBord._mContext as their context.
 */
package com.garronor.extramarks.etl.schoolapp;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TLEcode.Adapter.SaveSharedPreference;
import com.TLEcode.Model.NotificationData;
import com.TLEcode.utils.LogWrite;
import com.TLEcode.utils.UrlConstants;
import com.garronor.extramarks.ctp.adapters.TeacherNotificationAdapter;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.extramarks.dpsaurangabad.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherNotificationFrag extends Fragment {
	RecyclerView lstNotification;
	View view;
	TextView menuvalue;
	/**
	 * Read by GetNotification.onPostExecute to stop the pull-to-refresh spinner, so it must be
	 * assigned before any fetch finishes.
	 */
	private SwipeRefreshLayout swipeContainer;

	public TeacherNotificationFrag() {
		// constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_teacher_notification,
				container, false);
		initializeViews();
		return view;
	}

	/**
	 * Replaced with a new LinearLayoutManager each time a non-empty list arrives.
	 */
	private RecyclerView.LayoutManager mLayoutManager;

	private void initializeViews() {
		try {
			lstNotification = (RecyclerView) view
					.findViewById(R.id.lstNotification);
			try {

				// Although the task starts before swipeContainer is looked up, onPostExecute runs
				// later on the UI thread, after this method has returned, so swipeContainer is set
				// by then.
				GetNotification notificationTask = new GetNotification();
				// On API 11 and above, executeOnExecutor runs the task on the thread pool rather
				// than AsyncTask's default serial executor.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					notificationTask
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					notificationTask.execute();
				}
			} catch (Exception ex) {
				System.out.print("Exception....");
			}
			swipeContainer = (SwipeRefreshLayout) view
					.findViewById(R.id.swipeContainer);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}

		try {

			swipeContainer
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							try {

								// Each pull starts a new GetNotification task, which also shows
								// its own loading dialog.
								GetNotification notificationTask = new GetNotification();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									notificationTask
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									notificationTask.execute();
								}
							} catch (Exception ex) {
								System.out.print("Exception....");
							}
						}

						public void onFailure(Throwable e) {
							Log.d("DEBUG", "Fetch timeline error: "
									+ e.toString());

						}
					});

			// Configure the refreshing colors
			swipeContainer.setColorSchemeResources(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
		}

		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Tells the server that all of the user's notifications are read, and clears the local unread
	 * counter if the server confirms.
	 */
	private class MarkAsReadAllNotitfication extends
			AsyncTask<Object, Object, Object> {
		String Request = "";
		JSONObject jobj;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				// The URL is built only when SaveSharedPreference has a user id; otherwise Request
				// keeps its initial value. The id put in the URL is read from SharedPrefUtil
				// instead.
				if (SaveSharedPreference.getUserID(MainDashBord._mContext) != null) {
					SharedPrefUtil prefUtils = new SharedPrefUtil(
							AppController.mInstance);
					String username = prefUtils.fetch_Single_Value_From_SPF(
							AppConstant.USER_DETAILS, AppConstant.USER_ID);
					Request = "https://school-portal.example/schoolerp/soap/ctp/public/api/erpnotification/read?user_id="
							+ username + "&type=all";
					System.out.println("======" + Request);
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				UrlConstants urlconstant = new UrlConstants();
				jobj = urlconstant.getJSONFromUrl(Request);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Stays null if the fetch threw or returned nothing.
			return jobj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null response is treated as an empty status, so the counter is left as it is.
			String status = jobj == null ? "" : jobj.optString("status");
			if (status.equals("1")) {
				MainDashBord.notifyCount = 0;
			}

		}
	}

	private class GetNotification extends AsyncTask<Object, Object, Object> {
		SpotsDialog pDialog;
		String Request = "";
		JSONObject jobj;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog is built on the dashboard context and is dismissed in onPostExecute.
				pDialog = new SpotsDialog(MainDashBord._mContext, R.style.LodingData);
				pDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			SharedPrefUtil prefUtils = new SharedPrefUtil(
					AppController.mInstance);

			String username = prefUtils.fetch_Single_Value_From_SPF(
					AppConstant.USER_DETAILS, AppConstant.USER_ID);

			// The list endpoint takes the same user id that the mark-as-read request sends.
			Request = "https://school-portal.example/schoolerp/soap/ctp/public/api/erpnotification/list?user_id="
					+ username;

			System.out.println("======" + Request);
		}

		@Override
		protected Object doInBackground(Object... params) {
			UrlConstants urlconstant = new UrlConstants();

			jobj = urlconstant.getJSONFromUrl(Request);
			return jobj;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			try {
				// The dialog and the refresh spinner are stopped before the response is checked,
				// so they end whether or not data came back.
				pDialog.dismiss();
				swipeContainer.setRefreshing(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (jobj != null) {
					try {
						// The request and the raw response are written to NotificationList.txt
						// only when the log-write preference is exactly "yes". A failure here is
						// caught, so parsing still goes ahead.
						if (SaveSharedPreference.getLogWrite(
								MainDashBord._mContext).equals("yes")) {
							String newLine = System
									.getProperty("line.separator");
							System.out.println("line 1" + newLine + "line2");
							LogWrite.generateNoteOnSD(
									MainDashBord._mContext, "NotificationList.txt",
									"NotificationList" + newLine + "  "
											+ Request + newLine + newLine
											+ "Response" + newLine
											+ jobj.toString());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// optJSONArray returns null when "data" is missing or is not an array. In that
					// case no adapter is set and the list keeps whatever it showed before.
					JSONArray jarrdata = jobj.optJSONArray("data");
					ArrayList<NotificationData> notificationlist = new ArrayList<NotificationData>();

					if (jarrdata != null && jarrdata.length() > 0) {
						for (int y = 0; y < jarrdata.length(); y++) {
							NotificationData notificationData = new NotificationData();
							JSONObject jobjNotification = jarrdata.optJSONObject(y);

							// optString gives an empty string for any key the entry lacks, so
							// every field is filled.
							notificationData.setNotification_time(jobjNotification
									.optString("created_date"));
							notificationData.setNotification_id(jobjNotification
									.optString("notification_id"));
							notificationData.setNotification_Message(jobjNotification
									.optString("notification_text"));
							notificationData.setNotification_title(jobjNotification
									.optString("title"));
							notificationData.setNotification_type(jobjNotification
									.optString("type"));
							notificationData.setIsread(jobjNotification
									.optString("is_read"));
							notificationData.setMsgOrHomeworkId(jobjNotification
									.optString("module_key_id"));

							notificationlist.add(notificationData);
						}

						TeacherNotificationAdapter adapter = new TeacherNotificationAdapter(
								MainDashBord._mContext, notificationlist);

						if (notificationlist.size() > 0) {
							lstNotification.setVisibility(View.VISIBLE);
							// Fixed size lets the RecyclerView skip re-measuring itself when the
							// adapter's contents change.
							lstNotification.setHasFixedSize(true);
							mLayoutManager = new LinearLayoutManager(
									MainDashBord._mContext);
							lstNotification.setLayoutManager(mLayoutManager);
							lstNotification.setAdapter(adapter);
						}
					}
					// Runs after every non-null response, even one with no entries, so opening
					// this screen marks everything as read. It uses plain execute(), not the
					// thread-pool executor.
					new MarkAsReadAllNotitfication().execute();

				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}

		}
	}

	/**
	 * Replaces the dashboard's container with targetFragment and adds the transaction to the back
	 * stack, so Back returns here. It then closes the drawer at the given position for the
	 * "TEACHER" menu.
	 */
	private void changeFragment(Fragment targetFragment, int position,
			String title) {
		FragmentTransaction fragmentTransaction = MainDashBord.currentActivity
				.getSupportFragmentManager().beginTransaction()
				.addToBackStack(null)
				.replace(R.id.container, targetFragment, title);
		fragmentTransaction.commit();
		MainDashBord.currentActivity.closeDrawer(position, "TEACHER");
	}

}
