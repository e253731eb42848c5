/*
 * Drives the ERP notification list, opened through the dashboard's first drawer item, against a
 * PortalServer seeded with records for users 11 and 12. The first test expects only user 11's
 * rows, with each of them marked read on the server, the unread count cleared, the request and
 * texts logged to a file, and a refresh that picks up a newly added record. The second test breaks
 * the HTTPS proxy while AsyncTask's serial executor is held, and expects the unread count to
 * survive the failed mark-read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.TLEcode.utils.CommonUtils;
import com.TLEcode.utils.UrlConstants;
import com.extramarks.dpsaurangabad.R;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.garronor.extramarks.ctp.utils.SharedPrefUtil;
import com.garronor.extramarks.etl.schoolapp.MainDashBord;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The ERP notification list, opened from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNotificationTest {
    /**
     * The list request for user 11; the server returns only erp records whose owner, user_id=11,
     * appears in this query.
     */
    static final String LIST = "https://school-portal.example/schoolerp/soap/ctp/public/api/erpnotification/list?user_id=11";

    @Test
    public void listsTheUsersNotificationsMarksThemReadLogsAndRefreshes() throws Exception {
        // The third record belongs to user 12, so a two-row list shows the app asked for user 11
        // only.
        try (PortalServer portal = new PortalServer(
                "erp|user_id=11|notification_id=1|title=Exam|notification_text=Maths on Monday|created_date=2026-12-01|type=exam|is_read=0|module_key_id=5",
                "erp|user_id=11|notification_id=2|title=Holiday|notification_text=Closed on Friday|created_date=2026-12-02|type=info|is_read=0|module_key_id=6",
                "erp|user_id=12|notification_id=3|title=Other|notification_text=Not yours|created_date=2026-12-03|type=info|is_read=0|module_key_id=7")) {
            Application app = RuntimeEnvironment.getApplication();
            new SharedPrefUtil(app).insert_Single_Value_In_SPF(AppConstant.USER_DETAILS, AppConstant.USER_ID, "11");
            CommonUtils.savePreferences(app, "LogWrite", "yes");
            // Matches the two unread records; the wait below checks that it drops to 0.
            MainDashBord.notifyCount = 2;
            MainDashBord dashboard = Dashboard.start();
            ((ListView) dashboard.findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
            RecyclerView list = waitForRows(dashboard, 2);

            assertEquals("Exam", ((TextView) list.getChildAt(0).findViewById(R.id.row_title)).getText().toString());
            assertEquals("Holiday", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());
            Dashboard.waitFor(() -> MainDashBord.notifyCount == 0);
            // Fetched again through the app's own helper and the proxy: the server's read call
            // sets is_read to "1" on each matching record, so "1" here shows the app called it for
            // user 11.
            JSONArray after = new UrlConstants().getJSONFromUrl(LIST).getJSONArray("data");
            assertEquals("1", after.getJSONObject(0).getString("is_read"));
            assertEquals("1", after.getJSONObject(1).getString("is_read"));
            String log = new String(Files.readAllBytes(
                    new File(Environment.getExternalStorageDirectory(), "Notes/NotificationList.txt").toPath()));
            assertTrue(log.contains(LIST));
            assertTrue(log.contains("Maths on Monday"));

            // Pull to refresh: the swipe calls the fragment's listener.
            portal.add("erp|user_id=11|notification_id=4|title=Sports day|notification_text=Bring shoes|created_date=2026-12-04|type=info|is_read=0|module_key_id=8");
            MainDashBord.notifyCount = 1;
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) dashboard.findViewById(R.id.swipeContainer);
            // SwipeRefreshLayout has no public getter for its listener, so the private field is
            // read by reflection.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // User 11 now owns three erp records.
            waitForRows(dashboard, 3);
            Dashboard.waitFor(() -> MainDashBord.notifyCount == 0);
        }
    }

    @Test
    public void aFailedMarkReadLeavesTheCount() throws Exception {
        // Mark-read runs on the serial executor: hold it until the network is down.
        CountDownLatch networkDown = new CountDownLatch(1);
        // The executor runs one task at a time, so every task queued after this one waits until
        // the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                networkDown.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try (PortalServer portal = new PortalServer(
                "erp|user_id=11|notification_id=1|title=Exam|notification_text=Maths on Monday|created_date=2026-12-01|type=exam|is_read=0|module_key_id=5")) {
            new SharedPrefUtil(RuntimeEnvironment.getApplication()).insert_Single_Value_In_SPF(AppConstant.USER_DETAILS, AppConstant.USER_ID, "11");
            MainDashBord.notifyCount = 1;
            MainDashBord dashboard = Dashboard.start();
            ((ListView) dashboard.findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
            waitForRows(dashboard, 1);

            // The socket binds a free port and is closed when the block ends, so the proxy setting
            // now points at a port this test no longer listens on and the app's requests fail.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
            }
            networkDown.countDown();
            CountDownLatch markReadDone = new CountDownLatch(1);
            // This runs only after every task queued before it, the app's mark-read included.
            AsyncTask.SERIAL_EXECUTOR.execute(markReadDone::countDown);
            assertTrue(markReadDone.await(10, TimeUnit.SECONDS));
            Dashboard.idle();
            // 1 is the value set before start; the failed request must not clear it.
            assertEquals(1, MainDashBord.notifyCount);
        }
    }

    /**
     * Polls until the list view exists with exactly that many laid-out children, then looks it up
     * again because the view may not have existed before the wait.
     */
    private static RecyclerView waitForRows(MainDashBord dashboard, int rows) throws InterruptedException {
        Dashboard.waitFor(() -> {
            RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.lstNotification);
            return list != null && list.getChildCount() == rows;
        });
        return (RecyclerView) dashboard.findViewById(R.id.lstNotification);
    }
}
