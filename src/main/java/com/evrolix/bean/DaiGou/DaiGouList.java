/*
 * Adds a count, kept as a string, to everything NotesList carries.
 */
package com.evrolix.bean.DaiGou;

import com.evrolix.bean.Squre.NotesList;

/**
 * 代购列表
 */
public class DaiGouList extends NotesList {
    private String count;

    public String getCount() {
        return count;
    }
}
