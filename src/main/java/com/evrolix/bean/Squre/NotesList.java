/*
 * Adds a pagecount String, a list of NotesDetail entries and a list of Action entries to
 * CommCallback; Action here resolves to the Squre subclass in the same package.
 */
package com.evrolix.bean.Squre;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

/**
 * 购物笔记列表
 */
public class NotesList extends CommCallback {
    private String pagecount;
    private List<NotesDetail> releaseList;
    private List<Action> activityList;

    public String getPagecount() {
        return pagecount;
    }

    public List<NotesDetail> getReleaseList() {
        return releaseList;
    }

    public List<Action> getActivityList() {
        return activityList;
    }
}
