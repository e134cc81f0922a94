/*
 * Feeds a staggered grid of notes, where each card shows the note's image sized by its aspect
 * ratio, the decoded text, the like count and state, and the author's nickname and head image.
 * onCreateViewHolder builds a MyViewHolder and makes the adapter the card's click listener, and
 * onBindViewHolder passes the position to setData. setData fills the card and writes that position
 * into the tags of the card, the like area and the author area, so click handlers read it back
 * from there. A like tap posts to the server, and the shared handler mChangePriseCount updates the
 * list entry and the tapped card through mView and mPosition, which the request callback sets just
 * before calling it.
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
import com.google.gson.Gson;
import com.evrolix.R;
import com.evrolix.activity.notes.NotesUserActivity;
import com.evrolix.bean.Squre.ChangeNotesPriseCount;
import com.evrolix.bean.Squre.NotesDetail;
import com.evrolix.tool.Convert;
import com.evrolix.tool.DisplayUtils;
import com.evrolix.tool.HttpTool;
import com.evrolix.tool.Key;
import com.evrolix.tool.Notify;
import com.evrolix.tool.PostClass;
import com.evrolix.tool.PostTool;
import com.evrolix.tool.UrlTool1;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.BaseViewHolder> implements View.OnClickListener {

    /**
     * Used for inflation, Glide and starting activities, and cast to Activity for the screen size,
     * so it must be an Activity.
     */
    private Context context;
    /**
     * Backing list, shared by reference; like responses write the new praise state and count back
     * into its entries.
     */
    private List<NotesDetail> mListNotes;
    /**
     * setOnItemClickListener stores here and in mOnItemClickListener. This is the listener the
     * note image calls.
     */
    private OnRecyclerItemClickListener getmOnItemClickListener=null;
    /**
     * Position of the note whose like request last succeeded; only mChangePriseCount reads it.
     */
    private int mPosition;
    /**
     * The tapped like area of that note, which mChangePriseCount searches for the icon and count
     * views.
     */
    private View mView;




    /**
     * Parses like responses into ChangeNotesPriseCount.
     */
    private Gson gson;

    /**
     * Read by onClick for item roots, whose tag is the position bound last.
     */
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * Callback for taps on a card or its image, given the tapped view and the bound position.
     */
    public interface OnRecyclerItemClickListener
    {
        void onItemClick(View view,int position);
    }


    /**
     * Base holder, so that onBindViewHolder can hand any holder a position through setData; the
     * base setData does nothing with it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder
    {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object data){};
    }

    /**
     * Keeps the list by reference and creates the Gson used for like responses.
     */
    public NotesAdapter(Context context, List<NotesDetail> mList, StaggeredGridLayoutManager sta) {
        this.context = context;
        this.mListNotes = mList;
        gson=new Gson();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the grid's layout params apply to the
        // card.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_notes, parent,false);
        MyViewHolder viewHolder=null;
        try {
            viewHolder = new MyViewHolder(view);
        }catch (Exception e)
        {
            Log.w("exception",e.toString());
        }
        // The adapter handles card taps itself in onClick and forwards them to
        // mOnItemClickListener.
        view.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is boxed into an Object here, and setData casts it back.
        holder.setData(position);
    }


    @Override
    public int getItemCount() {
        return mListNotes.size();
    }

    @Override
    public void onClick(View view) {
        if(mOnItemClickListener!=null)
        {
            // The tag is the position written by setData, so it matches the card's current
            // binding.
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

    private class MyViewHolder extends BaseViewHolder {
        TextView tv_note;
        ImageView iv_note;
        ImageView iv_user_icon;
        TextView tv_userName;
        View all_user;
        TextView tv_likeNum;
        ImageView iv_like;
        View all_addNotePrise;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_note = (TextView) itemView.findViewById(R.id.tv_notes_desc);
            iv_note=(ImageView)itemView.findViewById(R.id.iv_notes);
            iv_user_icon=(ImageView)itemView.findViewById(R.id.iv_user_icon);
            tv_userName=(TextView)itemView.findViewById(R.id.tv_user_name);
            tv_likeNum=(TextView)itemView.findViewById(R.id.tv_like_num);
            iv_like=(ImageView)itemView.findViewById(R.id.iv_like);
            all_addNotePrise=itemView.findViewById(R.id.ll_add_notes_prise);
            all_user=itemView.findViewById(R.id.all_user);

            ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            final ViewGroup.LayoutParams params = iv_note.getLayoutParams();
            iv_note.setLayoutParams(params);
            // AutoUtils scales the card's sizes once, when the holder is built.
            AutoUtils.autoSize(itemView);

        }

        @Override
        void setData(Object data) {
            // Only a null argument is rejected; any other value must be an Integer position.
            if(data==null)
                return;
            final int position=(int)data;

            NotesDetail notesDetail=mListNotes.get(position);
            try {
                // Text is decoded with Convert.emojiRecovery2; on an encoding exception the stack
                // trace is printed and the text is not set for this bind.
                tv_note.setText(Convert.emojiRecovery2(mListNotes.get(position).getDetail()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The praise count is a string and is shown as given.
            tv_likeNum.setText(mListNotes.get(position).getPraiseCount());

            try{
                // The author area is shown first and hidden with INVISIBLE if reading the nickname
                // or loading the head image throws, so the card keeps its layout.
                all_user.setVisibility(View.VISIBLE);
                tv_userName.setText(mListNotes.get(position).getUserBasicsInfo().getNickName());
                Glide.with(context).load(notesDetail.getUserBasicsInfo().getHeadImage()).centerCrop().into(iv_user_icon);;
            }catch (Exception e)
            {
                all_user.setVisibility(View.INVISIBLE);
            }

            iv_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Image taps go to getmOnItemClickListener with the position captured at this
                    // bind.
                    getmOnItemClickListener.onItemClick(view,position);
                }
            });
            // Tags are rewritten on every bind so the shared click handlers read the card's
            // current position, not the one it had when it was created.
            itemView.setTag(position);
            all_addNotePrise.setTag(position);
            all_user.setTag(position);
            try{
                // An isPraise of "1" shows the liked icon and any other value the unliked one; if
                // reading it throws, the icon keeps its earlier image.
                if(notesDetail.getIsPraise().toString().equals("1"))
                {
                    iv_like.setImageResource(R.mipmap.ic_selected_note_like);
                }else{
                    iv_like.setImageResource(R.mipmap.ic_unselected_note_like);
                }
            }catch (Exception e)
            {

            }


            all_addNotePrise.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read from the tag at tap time, not captured at bind, so a
                    // rebind before the tap is honoured.
                    final int position1=(int)view.getTag();
                    final View tapped=view;

                    NotesDetail notesDetail=mListNotes.get(position1);
                    Map<String, Object> map= PostTool.getPostMap();
                    // The request carries only the note id; the response's praiseVerify tells
                    // which way the like went.
                    map.put("releaseId",notesDetail.getId());
                    // The response handler reads mView and mPosition, so they are set to the card
                    // tapped for this request just before it runs.
                    HttpTool.Post(UrlTool1.AccessAddress+UrlTool1.UpdatePraiseCount,map,new PostClass() {
                        @Override
                        public void success(String result) {
                            mView=tapped;
                            mPosition=position1;
                            // Parsing and view updates happen in mChangePriseCount, which every
                            // card shares.
                            mChangePriseCount.success(result);
                        }

                        @Override
                        public void toast(String toast) {
                            // Toast messages are passed on to mChangePriseCount.toast, which
                            // ignores them.
                            mChangePriseCount.toast(toast);
                        }
                    });
                }
            });

            // 按图片宽高比设置瀑布流中图片的尺寸
            if (mListNotes.get(position).getScale() != 0) {
                final ViewGroup.LayoutParams params = iv_note.getLayoutParams();
                // Card width is half the screen width less 8dp; for example, on a 1080 px screen
                // at density 3 this is 540 - 24 = 516 px.
                params.width = DisplayUtils.getScreenWidth((Activity) context) / 2 - DisplayUtils.dp2px(context, 8f);
                // Height is width divided by scale, so a scale of 1.5 gives 516 / 1.5 = 344 px; a
                // scale of 0 skips this block, which avoids dividing by zero and leaves the size
                // as it was.
                params.height = (int) (params.width / mListNotes.get(position).getScale());
            }
            // DiskCacheStrategy.ALL keeps the note image in Glide's disk cache for later binds.
            Glide.with(context).load(notesDetail.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_note);
            all_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    NotesDetail notesDetail = mListNotes.get(position);

                    // Opens the author's notes screen with their user id and nickname as extras.
                    Intent intent = new Intent(context, NotesUserActivity.class);
                    intent.putExtra(Key.UserId, notesDetail.getUserId());
                    intent.putExtra(Key.UserName, notesDetail.getUserBasicsInfo().getNickName());
                    context.startActivity(intent);
                }
            });

        }
    }

    /**
     * Sets both listeners: card taps use mOnItemClickListener and image taps use
     * getmOnItemClickListener, so both reach the same callback.
     */
    public  void  setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener)
    {
        this.getmOnItemClickListener=onItemClickListener;
        this.mOnItemClickListener=onItemClickListener;
    }


    private PostClass mChangePriseCount = new PostClass() {
        @Override
        public void success(String result) {
            // result.toString() on a String returns it unchanged.
            ChangeNotesPriseCount change = gson.fromJson(result.toString(), ChangeNotesPriseCount.class);

            // Only errCode "10001" changes the card and the list; any other code goes straight to
            // the notification below.
            if (change.getErrCode().equals("10001")) {
                ImageView iv=(ImageView)mView.findViewById(R.id.iv_like);
                TextView tv_likeNum=(TextView)mView.findViewById(R.id.tv_like_num);
                mListNotes.get(mPosition).setIsPraise(change.getPraiseVerify());
                // For example, a count of "5" with praiseVerify "1" shows the liked icon and
                // stores "6"; any other praiseVerify shows the unliked icon, stores "4" and sets
                // isPraise to "2".
                int i=Integer.parseInt(mListNotes.get(mPosition).getPraiseCount().toString());
                if(change.getPraiseVerify().equals("1"))
                {
                    iv.setImageResource(R.mipmap.ic_selected_note_like);
                    i++;
                    mListNotes.get(mPosition).setIsPraise("1");
                }
                else{
                    iv.setImageResource(R.mipmap.ic_unselected_note_like);
                    i--;
                    mListNotes.get(mPosition).setIsPraise("2");
                }
                // The new count is written to both the visible view and the list entry, so a later
                // rebind shows the same value.
                tv_likeNum.setText(""+i);
                mListNotes.get(mPosition).setPraiseCount(""+i);

            }
            // Sent after every successful response, whatever its errCode, under the key
            // changeNotesCount1 with an empty payload.
            Notify.getInstance().NotifyActivity("changeNotesCount1","");
        }

        @Override
        public void toast(String toast) {
        }
    };



}
