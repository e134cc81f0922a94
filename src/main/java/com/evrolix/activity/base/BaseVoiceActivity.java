/*
 * Gives voice-storage activities a DBManager made from this activity, open to replacement through
 * setMgr.
 */
package com.evrolix.activity.base;

import gaoyuan.weixinrecord.history.DBManager;

/**
 * 语音存储类
 */
public abstract class BaseVoiceActivity extends BaseObserveActivity {

    public DBManager mgr;

    public BaseVoiceActivity(){
        mgr = new DBManager(this);
    }

    public DBManager getMgr() {
        return mgr;
    }

    public void setMgr(DBManager mgr) {
        this.mgr = mgr;
    }
}
