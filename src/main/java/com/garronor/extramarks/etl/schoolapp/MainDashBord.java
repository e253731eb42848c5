/*
 * Sets up the dashboard: it loads the user type from the default preferences, shows the badge
 * count and wires two entry points into the fragment container. The Notifications button adds
 * NotificationFullView on the back stack. Any drawer item replaces the container with
 * TeacherNotificationFrag and then closes the drawer with that item checked. Static fields expose
 * the running dashboard, its context, the badge view and the count to other code.
 */
package com.garronor.extramarks.etl.schoolapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.TLEcode.utils.CommonUtils;
import com.garronor.cls.ctpapppextramarks.pushnotification.NotificationFullView;
import com.garronor.extramarks.ctp.utils.AppConstant;
import com.extramarks.dpsaurangabad.R;

/**
 * The dashboard: a Notifications button with its badge, the fragment container and the drawer.
 */
public class MainDashBord extends FragmentActivity {
    /**
     * Set in onCreate, so these point to the most recently created dashboard.
     */
    public static MainDashBord currentActivity;
    public static Context _mContext;
    public static TextView notificationCount;
    /**
     * A static count that outlives any one dashboard. It is read only when onCreate fills the
     * badge, so it must be set before the activity starts.
     */
    public static int notifyCount;

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        _mContext = this;
        // The type is reloaded from preferences each time the dashboard is created. It becomes ""
        // when none is saved.
        AppConstant.USER_TYPE = CommonUtils.getPreferences(this, "LoginUserType");
        setContentView(R.layout.activity_main_dash_bord);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        notificationCount = (TextView) findViewById(R.id.notification_count);
        notificationCount.setText(String.valueOf(notifyCount));

        findViewById(R.id.notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add rather than replace keeps the current screen underneath, and the back stack
                // entry lets Back remove the list.
                getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .add(R.id.container, new NotificationFullView()).commit();
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not used to choose the fragment, so every drawer item
                // opens the same one under this tag.
                getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.container, new TeacherNotificationFrag(), "ERP notifications").commit();
                closeDrawer(position, "TEACHER");
            }
        });
    }

    public void closeDrawer(int position, String userType) {
        // Marks the tapped row as checked before the drawer slides shut.
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }
}
