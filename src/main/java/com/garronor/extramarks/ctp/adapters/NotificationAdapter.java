/*
 * Shows push notifications in a RecyclerView, reusing the notification_row layout and
 * TeacherNotificationAdapter.RowHolder so both lists look alike. Each row shows the message and
 * the received date with the title hidden, since a push notification has no title getter.
 */
package com.garronor.extramarks.ctp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.cls.ctpapppextramarks.pushnotification.NotificationData;
import com.extramarks.dpsaurangabad.R;

import java.util.ArrayList;

/**
 * A row for each push notification: its message and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<TeacherNotificationAdapter.RowHolder> {
    private Context context;
    private ArrayList<NotificationData> notifications;

    public NotificationAdapter(Context context, ArrayList<NotificationData> notifications, String mode) {
        this.context = context;
        // The list is kept by reference, not copied, so changes the caller makes show up once the
        // adapter is notified.
        this.notifications = notifications;
    }

    @Override
    public TeacherNotificationAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherNotificationAdapter.RowHolder(
                LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TeacherNotificationAdapter.RowHolder holder, int position) {
        NotificationData data = notifications.get(position);
        // The holder's title view is part of the shared layout, so it is hidden on each bind
        // rather than left empty.
        holder.title.setVisibility(View.GONE);
        holder.message.setText(data.getNotification_msg());
        // The date is shown exactly as received, with no parsing or formatting.
        holder.time.setText(data.getDate_recieved());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
