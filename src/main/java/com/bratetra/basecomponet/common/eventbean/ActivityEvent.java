/*
 * A plain event object: action and activityName come from the constructor, and param1 is the one
 * optional extra.
 */
package com.bratetra.basecomponet.common.eventbean;

/**
 * Asks the app's main screen to act on a screen by name, e.g. ("open", "DownloadActivity"); param1
 * is handed on to the opened screen.
 */
public class ActivityEvent {
    private String action;
    private String activityName;
    /**
     * Default 0, so a receiver can't tell an unset value from an explicit 0.
     */
    private int param1;

    public ActivityEvent(String action, String activityName) {
        this.action = action;
        this.activityName = activityName;
    }

    public String getAction() {
        return action;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }
}
