// Stand-in for the voice-recorder module (not served): a list of voice records; a tap plays one.
package gaoyuan.weixinrecord.example;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gaoyuan.weixinrecord.manager.MediaManager;

import java.util.List;

/**
 * Each row shows the record's length; an unplayed record is marked with a dot. A tap plays the
 * record and marks it played; a long press goes to the list's OnItemLongClickListener.
 */
public class ExampleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Record> mRecords;

    public ExampleAdapter(Context context, List<Record> records) {
        mContext = context;
        mRecords = records;
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.DKGRAY);
        final Record record = mRecords.get(position);
        row.setText("▶ " + record.getSecond() + "\"" + (record.isPlayed() ? "" : "  ●"));
        row.setOnClickListener(v -> {
            record.setPlayed(true);
            notifyDataSetChanged();
            MediaManager.playSound(record.getPath());
        });
        row.setOnLongClickListener(v -> {
            AdapterView<?> list = (AdapterView<?>) parent;
            return list.getOnItemLongClickListener() != null
                    && list.getOnItemLongClickListener().onItemLongClick(list, v, position, position);
        });
        return row;
    }
}
