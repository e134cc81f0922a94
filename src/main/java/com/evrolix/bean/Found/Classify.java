/*
 * Response holding the ClassifyInfo list, the element type FoundClassifyAdapter displays.
 */
package com.evrolix.bean.Found;

import com.evrolix.bean.Login.CommCallback;

import java.util.List;

public class Classify extends CommCallback {
    private List<ClassifyInfo> classifyList;

    public List<ClassifyInfo> getClassifyList() {
        return classifyList;
    }
}
