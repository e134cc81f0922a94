package com.evrolix.recomment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import server.StandInServer;

/** Small view helpers shared by the tests of this package. */
class Screens {

    /** Lays the view out on a phone-sized area (a list then holds its rows, a pager its pages). */
    static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The row at this position of a list, laid out. */
    static View row(ListView list, int position) {
        return layout(list).getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The goods the stand-in server holds in this list (the data file holds goods of other lists). */
    static JsonObject addedTo(StandInServer server, JsonObject list) {
        return server.goods.goods.values().stream()
                .filter(g -> g.has("slId") && !g.get("slId").isJsonNull()
                        && list.get("id").getAsString().equals(g.get("slId").getAsString()))
                .findFirst().orElseThrow(() -> new AssertionError("no goods in " + list.get("title")));
    }
}
