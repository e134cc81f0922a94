/*
 * Binds a list of notes into cards for a RecyclerView laid out as a staggered grid: each card
 * shows the note text, its image sized to half the screen width, the author's name and avatar, and
 * a like icon with a count. onBindViewHolder passes only the position to MyViewHolder.setData.
 * setData fills the views, tags the card, the like area and the author area with that position,
 * and wires their clicks. A tap on the like area posts a praise toggle, and the reply goes to the
 * shared mChangePriseCount handler, which uses mView and mPosition to update the card on screen
 * and the NotesDetail in the shared list. Card and image taps go to the listener given to
 * setOnItemClickListener, and author taps open NotesUserActivity.
 */
package com.evrolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.notes.NotesUserActivity;
import com.evrolix.bean.Squre.ChangeNotesPriseCount;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.Convert;
import com.evrolix.tool.DisplayUtils;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the click listener for whole cards; onCreateViewHolder sets it on each
 * inflated row.
 */
public class NotesAdapter1 extends RecyclerView.Adapter<NotesAdapter1.BaseViewHolder> implements View.OnClickListener {

    private Context context;
    private List<NotesDetail> mListNotes;
    private OnRecyclerItemClickListener mOnItemClickListener;
    private Gson gson;
    /**
     * The card whose like request answered last. The request callback sets it before calling
     * mChangePriseCount, which looks up the icon and count views inside it.
     */
    private View mView;
    /**
     * List index of the note shown in mView, read by mChangePriseCount to update the matching
     * NotesDetail.
     */
    private int mPosition;
    /**
     * Listener for note image taps. It is called without a null check, so setOnItemClickListener
     * must run before any image can be tapped.
     */
    private OnRecyclerItemClickListener getmOnItemClickListener = null;

    /**
     * The layout manager argument is not kept. The list is held by reference, so praise updates
     * made here write into the caller's list, and the caller's own changes show after a notify
     * call.
     */
    public NotesAdapter1(Context _context, List<NotesDetail> listNotes, StaggeredGridLayoutManager sta) {
        this.context = _context;
        this.mListNotes = listNotes;
        gson = new Gson();
    }

    /**
     * The base holder lets onBindViewHolder pass just the position; its own setData does nothing,
     * and MyViewHolder overrides it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o) {

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notes, parent, false);
        MyViewHolder viewHolder = null;
        try {
            viewHolder = new MyViewHolder(view);
        } catch (Exception ex) {
            Log.w("exception", ex.toString());
        }
        // Whole-card taps go to this adapter's onClick, which reads the position tag that setData
        // stores on the card.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mListNotes.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The int position is boxed here and cast back to int in setData.
        holder.setData(position);
    }

    private class MyViewHolder extends BaseViewHolder {
        TextView tv_note;
        SimpleDraweeView iv_note;
        ImageView iv_user_icon;
        TextView tv_userName;
        TextView tv_likeNum;
        ImageView iv_like;
        View all_addNotePrise;
        View all_user;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_note = (TextView) itemView.findViewById(R.id.tv_notes_desc);
            iv_note = (SimpleDraweeView) itemView.findViewById(R.id.iv_notes);
            iv_user_icon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_likeNum = (TextView) itemView.findViewById(R.id.tv_like_num);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            all_addNotePrise = itemView.findViewById(R.id.ll_add_notes_prise);
            all_user = itemView.findViewById(R.id.all_user);
            int mScreenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            // AutoUtils.autoSize rescales the inflated row's sizes for the current screen.
            AutoUtils.autoSize(itemView);
        }

        @Override
        void setData(Object o) {
            if (o != null) {
                final int position = (int) o;
                final NotesDetail mNoteDetail = mListNotes.get((int) o);

                try {
                    // If Convert.emojiRecovery2 fails with an encoding error, the text from the
                    // note this recycled card last showed stays in place.
                    tv_note.setText(Convert.emojiRecovery2(mListNotes.get(position).getDetail()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tv_likeNum.setText(mListNotes.get(position).getPraiseCount());

                try {
                    // The author row is made visible again before it is filled, because a recycled
                    // card may have been hidden. A missing user info or a failed load hides it
                    // with INVISIBLE, which keeps its space in the card.
                    all_user.setVisibility(View.VISIBLE);
                    tv_userName.setText(mListNotes.get(position).getUserBasicsInfo().getNickName());
                    Glide.with(context).load(mNoteDetail.getUserBasicsInfo().getHeadImage()).centerCrop().into(iv_user_icon);
                } catch (Exception e) {
                    all_user.setVisibility(View.INVISIBLE);
                }

                // The tags hold the position bound now. The adapter's onClick and the like handler
                // read them back at tap time.
                itemView.setTag(position);
                all_addNotePrise.setTag(position);
                all_user.setTag(position);

                try {
                    // An isPraise of "1" shows the selected icon and any other value shows the
                    // unselected one. If the value is missing, the icon is left as it was.
                    if (mNoteDetail.getIsPraise().toString().equals("1")) {
                        iv_like.setImageResource(R.mipmap.ic_selected_note_like);
                    } else {
                        iv_like.setImageResource(R.mipmap.ic_unselected_note_like);
                    }
                } catch (Exception ex) {
                }

                all_addNotePrise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each response updates the card tapped for its own request: mView and
                        // mPosition are set to that card just before the shared handler runs.
                        final int position_look = (int) v.getTag();
                        final View tapped = v;
                        NotesDetail mNote = mListNotes.get(position_look);
                        Map<String, Object> map = PostTool.getPostMap();
                        map.put("releaseId", mNote.getId());
                        // Sends the note id to the praise endpoint; the reply decides whether the
                        // note ends up liked or not liked.
                        HttpTool.Post(UrlTool1.AccessAddress + UrlTool1.UpdatePraiseCount, map, new PostClass() {
                            @Override
                            public void success(String result) {
                                mView = tapped;
                                mPosition = position_look;
                                mChangePriseCount.success(result);
                            }

                            @Override
                            public void toast(String toast) {
                                mChangePriseCount.toast(toast);
                            }
                        });
                    }
                });

                // A scale of 0 skips the sizing, which keeps the height division from dividing by
                // zero. The note's image is loaded either way.
                if (mListNotes.get(position).getScale() != 0) {
                    ViewGroup.LayoutParams lp = iv_note.getLayoutParams();
                    // Each card takes half the screen width minus dp2px(8). For example, a
                    // 1080-pixel screen where dp2px returns 24 gives a width of 516, and a scale
                    // of 2 gives a height of 258.
                    lp.width = DisplayUtils.getScreenWidth(((Activity) context)) / 2 - DisplayUtils.dp2px(context, 8);
                    lp.height = (int) (lp.width / mListNotes.get(position).getScale());
                }
                // DiskCacheStrategy.ALL keeps both the source image and the resized image in
                // Glide's disk cache.
                Glide.with(context).load(mNoteDetail.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_note);

                all_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        NotesDetail detail = mListNotes.get(position);
                        Intent intent = new Intent(context, NotesUserActivity.class);
                        // Opens the author's page with the user id and nickname of the note that
                        // was bound when this listener was set.
                        intent.putExtra(Key.UserId, mNoteDetail.getUserId());
                        intent.putExtra(Key.UserName, mNoteDetail.getUserBasicsInfo().getNickName());
                        context.startActivity(intent);
                    }
                });

                iv_note.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes on the position captured when the card was bound.
                        getmOnItemClickListener.onItemClick(view, position);
                    }
                });
            }
        }

    }

    /**
     * Both fields get the same listener: one serves whole-card taps and the other serves image
     * taps.
     */
    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        getmOnItemClickListener = listener;
        mOnItemClickListener = listener;
    }

    /**
     * A tap on the card: its tag is the position bound last.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Handles the praise reply for the card held in mView and mPosition. Only an errCode of
     * "10001" changes anything; any other reply is ignored.
     */
    private PostClass mChangePriseCount = new PostClass() {
        @Override
        public void success(String toast) {
            ChangeNotesPriseCount mChange = gson.fromJson(toast.toString(), ChangeNotesPriseCount.class);
            if (mChange.getErrCode().equals("10001")) {
                ImageView iv = (ImageView) mView.findViewById(R.id.iv_like);
                TextView tv_likeNum = (TextView) mView.findViewById(R.id.tv_like_num);

                mListNotes.get(mPosition).setIsPraise(mChange.getPraiseVerify());
                // The stored count must parse as an int. For example, a count of "5" with
                // praiseVerify "1" becomes 6 and the selected icon, while any other praiseVerify
                // gives 4, the unselected icon and an isPraise of "2".
                int i = Integer.parseInt(mListNotes.get(mPosition).getPraiseCount().toString());
                if (mChange.getPraiseVerify().equals("1")) {
                    iv.setImageResource(R.mipmap.ic_selected_note_like);
                    i += 1;
                    mListNotes.get(mPosition).setIsPraise("1");
                } else {
                    iv.setImageResource(R.mipmap.ic_unselected_note_like);
                    i -= 1;
                    mListNotes.get(mPosition).setIsPraise("2");
                }
                // The new count goes to both the visible text and the list item, so a later rebind
                // shows the same number.
                tv_likeNum.setText("" + i);
                mListNotes.get(mPosition).setPraiseCount("" + i);
            }


        }

        // Error messages from the praise request are dropped.
        @Override
        public void toast(String toast) {

        }
    };

}
