/*
 * Holds one push notification. Every field has a setter, but only the message and the received
 * date have getters, and those two are what NotificationAdapter shows in a row. The id is an int,
 * so it stays 0 until it is set. The priority, teacher and type-id fields are filled by callers
 * but never read back here.
 */
package com.garronor.cls.ctpapppextramarks.pushnotification;

/**
 * One push notification of a teacher or a student.
 */
public class NotificationData {
    private String notification_msg;
    private int notification_id;
    /**
     * Spelled this way in both accessors; callers must use getDate_recieved and setDate_recieved.
     */
    private String date_recieved;
    private String notification_type;
    private String notificationPriority;
    private String teacher_by_id;
    private String nTypeId;
    private String n_type_tablet_id;

    public String getNotification_msg() {
        return notification_msg;
    }

    public void setNotification_msg(String notification_msg) {
        this.notification_msg = notification_msg;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getDate_recieved() {
        return date_recieved;
    }

    public void setDate_recieved(String date_recieved) {
        this.date_recieved = date_recieved;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public void setNotificationPriority(String notificationPriority) {
        this.notificationPriority = notificationPriority;
    }

    public void setTeacher_by_id(String teacher_by_id) {
        this.teacher_by_id = teacher_by_id;
    }

    public void setnTypeId(String nTypeId) {
        this.nTypeId = nTypeId;
    }

    public void setN_type_tablet_id(String n_type_tablet_id) {
        this.n_type_tablet_id = n_type_tablet_id;
    }
}
