/*
 * Holds one notification as string fields. Every field has a setter, but only the time, message
 * and title have getters, and those three are what TeacherNotificationAdapter binds into a row.
 * The other fields can be filled but are not read back anywhere in this code.
 */
package com.TLEcode.Model;

/**
 * One ERP notification of the logged-in user.
 */
public class NotificationData {
    private String notification_time;
    private String notification_id;
    private String notification_Message;
    private String notification_title;
    private String notification_type;
    /**
     * The read flag is kept as a string, so the stored text is whatever the caller passes, not a
     * boolean.
     */
    private String isread;
    private String msgOrHomeworkId;

    public String getNotification_time() {
        return notification_time;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_Message() {
        return notification_Message;
    }

    public void setNotification_Message(String notification_Message) {
        this.notification_Message = notification_Message;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setMsgOrHomeworkId(String msgOrHomeworkId) {
        this.msgOrHomeworkId = msgOrHomeworkId;
    }
}
