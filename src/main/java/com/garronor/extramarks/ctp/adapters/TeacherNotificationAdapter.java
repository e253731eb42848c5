/*
 * Shows ERP notifications in a RecyclerView, with one notification_row per item filled with its
 * title, message and time. RowHolder finds the three text views once when a row is created, and
 * onBindViewHolder then only sets their text. NotificationAdapter builds the same RowHolder, so
 * changing the layout ids or the holder fields affects both lists.
 */
package com.garronor.extramarks.ctp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TLEcode.Model.NotificationData;
import com.extramarks.dpsaurangabad.R;

import java.util.ArrayList;

/**
 * A row for each ERP notification: its title, message and time.
 */
public class TeacherNotificationAdapter extends RecyclerView.Adapter<TeacherNotificationAdapter.RowHolder> {
    private Context context;
    private ArrayList<NotificationData> notifications;

    public TeacherNotificationAdapter(Context context, ArrayList<NotificationData> notifications) {
        this.context = context;
        // The caller's list is held directly, so the row count follows its current size.
        this.notifications = notifications;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        NotificationData data = notifications.get(position);
        // A null field sets empty text on that view rather than failing.
        holder.title.setText(data.getNotification_title());
        holder.message.setText(data.getNotification_Message());
        holder.time.setText(data.getNotification_time());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /** The views of a notification_row; NotificationAdapter uses them too. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are package-private so that NotificationAdapter, in the same package, can
         * set them.
         */
        TextView title, message, time;

        public RowHolder(View row) {
            super(row);
            // findViewById returns null if notification_row lacks an id, and the first setText on
            // that view would then throw.
            title = (TextView) row.findViewById(R.id.row_title);
            message = (TextView) row.findViewById(R.id.row_message);
            time = (TextView) row.findViewById(R.id.row_time);
        }
    }
}
