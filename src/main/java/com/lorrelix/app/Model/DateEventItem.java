package com.lorrelix.app.Model;

import java.util.Date;

/**
 * A scheduled date read from the local events table; not a server model.
 */
public class DateEventItem {

    String event_id,match_id;
    Date date;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
