/*
 * Builds one full-screen goods detail page per entry of a goods list for a ViewPager, and sends
 * every tap on a page to the hosting RecommentGoodsDetailActivity1. instantiateItem creates each
 * page through getView, which fills the texts, counters and image banner and attaches the click
 * handlers; the page view itself is the key the ViewPager keeps. Handlers reach the goods and
 * sibling views they need through view tags set in getView. notifyDataSetChanged and
 * getItemPosition share the mChildCount counter so that a data change rebuilds the pages already
 * shown. Its layout also holds a long-picture button and image view, which getView only tags.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evrolix.R;
import com.evrolix.activity.recomment.RecommentGoodsDetailActivity1;
import com.evrolix.bean.Recomment.ClassifySimpleGoods;
import com.evrolix.tool.ToogleEllipisize;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommentGoodsDetailAdapter1 extends PagerAdapter{
    /**
     * Held by reference, not copied; a caller that changes it must then call notifyDataSetChanged.
     */
    private List<ClassifySimpleGoods> classifySimpleGoodsList;
    /**
     * Must be a RecommentGoodsDetailActivity1: every click handler casts it to that class, so any
     * other context fails with a ClassCastException on the first tap.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Number of POSITION_NONE answers left since the latest notifyDataSetChanged; 0 means pages
     * are kept as they are.
     */
    private int mChildCount = 0;
    public RecommentGoodsDetailAdapter1(Context context, List<ClassifySimpleGoods> classifySimpleGoodsList) {
        this.classifySimpleGoodsList = classifySimpleGoodsList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return this.classifySimpleGoodsList.size();
    }

    /**
     * instantiateItem returns the page view as its key, so key and view are the same object.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, because the base call makes the ViewPager ask getItemPosition
        // about each attached page, and the counter must already hold its budget by then.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    // After notifyDataSetChanged, force every current page to be recreated
    @Override
    public int getItemPosition(Object object)   {
        // Each call spends one unit: with 4 items and 2 attached pages, both calls return
        // POSITION_NONE and the counter is left at 2. Once it reaches 0 the base class answer,
        // POSITION_UNCHANGED, keeps the page.
        if ( mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Passing null makes getView inflate a new page on every call, so no page view is reused
        // between positions.
        View view = getView(position, null, container);
        // A PagerAdapter must add the page to the container itself; the returned view then serves
        // as the key.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view from instantiateItem, so this detaches the whole page.
        container.removeView((View)object);
    }

    /**
     * Inflates the layout and caches its children in a ViewPagerHolder when convertView is null,
     * otherwise takes the holder from the view's tag, then binds the goods at position. A position
     * outside the list throws IndexOutOfBoundsException from List.get.
     */
    private View getView(int position, View convertView, ViewGroup parent)
    {

        ViewPagerHolder viewPagerHolder=null;
        if(convertView==null)
        {
            viewPagerHolder=new ViewPagerHolder();
            // Inflated with a null parent, so layout attributes on the XML root are dropped and
            // the ViewPager supplies its own layout parameters when the page is added.
            convertView=inflater.inflate(R.layout.list_item_recoment_goods_detail1, null);
            viewPagerHolder.goodsName=(TextView)convertView.findViewById(R.id.tv_goods_name);
            viewPagerHolder.goodsDesc=(TextView)convertView.findViewById(R.id.tv_goods_desc);
            viewPagerHolder.goodsDesc1=(TextView)convertView.findViewById(R.id.tv_goods_desc1);
            viewPagerHolder.svDesc=convertView.findViewById(R.id.sv_desc);

            viewPagerHolder.goodsPrice=(TextView)convertView.findViewById(R.id.tv_goods_price);
            viewPagerHolder.likeNum=(TextView)convertView.findViewById(R.id.tv_goods_thumb_count);
            viewPagerHolder.commentNum=(TextView)convertView.findViewById(R.id.tv_goods_comment_num);

            viewPagerHolder.like =  convertView.findViewById(R.id.ll_goods_favoriate);
            viewPagerHolder.add =  convertView.findViewById(R.id.ll_goods_add);
            viewPagerHolder.comment =  convertView.findViewById(R.id.ll_goods_comment);

            viewPagerHolder.arlDesc = convertView.findViewById(R.id.arl_desc);
            viewPagerHolder.banner = (Banner) convertView.findViewById(R.id.banner);
            viewPagerHolder.toPreview= (View) convertView.findViewById(R.id.arl_to_previre);
            viewPagerHolder.svDismiss = convertView.findViewById(R.id.iv_desc_dismiss);
            viewPagerHolder.icReturn = convertView.findViewById(R.id.iv_return);
            viewPagerHolder.createPicture = convertView.findViewById(R.id.tv_create_long_picture);
            viewPagerHolder.ivLongPicture = (ImageView) convertView.findViewById(R.id.iv_long_picture);
            // The holder is stored on the page root so a reused view finds its children without
            // further lookups.
            convertView.setTag(viewPagerHolder);

        }
        else
        {
            viewPagerHolder=(ViewPagerHolder)convertView.getTag();
        }
        final ClassifySimpleGoods classifySimpleGoods = classifySimpleGoodsList.get(position);
        viewPagerHolder.goodsName.setText(classifySimpleGoods.getGoodsName());
        viewPagerHolder.goodsDesc.setText(classifySimpleGoods.getIntroduction());
        viewPagerHolder.goodsDesc1.setText(classifySimpleGoods.getIntroduction());
        // Both description views get the same introduction; only goodsDesc is then passed to
        // ToggleEllipsize with a limit of 2 and the 查看详情 label, while goodsDesc1 keeps the plain
        // text.
        ToogleEllipisize toogleEllipisize = new ToogleEllipisize();
        toogleEllipisize.ToggleEllipsize(context,viewPagerHolder.goodsDesc,2,classifySimpleGoods.getIntroduction()
                ,"查看详情",false);

        // Compares the text goodsDesc holds after ToggleEllipsize with the introduction length
        // plus 4, the length of the 查看详情 label. For an 80-character introduction the bound is 84,
        // so a view holding 40 characters takes this branch and gets the expand and collapse
        // handlers; otherwise none are attached to these three views here.
        if(viewPagerHolder.goodsDesc.getText().length()<classifySimpleGoods.getIntroduction().length()+4){
            // Tag keys mean different things per view: on arlDesc and svDismiss tag_first is the
            // preview button, tag_second the short description and tag_three the full description;
            // on goodsDesc tag_second is the full description.
            viewPagerHolder.arlDesc.setTag(R.id.tag_second,viewPagerHolder.goodsDesc);
            viewPagerHolder.arlDesc.setTag(R.id.tag_three,viewPagerHolder.svDesc);
            viewPagerHolder.arlDesc.setTag(R.id.tag_first,viewPagerHolder.toPreview);
            viewPagerHolder.svDismiss.setTag(R.id.tag_second,viewPagerHolder.goodsDesc);
            viewPagerHolder.svDismiss.setTag(R.id.tag_three,viewPagerHolder.svDesc);
            viewPagerHolder.svDismiss.setTag(R.id.tag_first,viewPagerHolder.toPreview);

            viewPagerHolder.goodsDesc.setTag(R.id.tag_second,viewPagerHolder.svDesc);
            viewPagerHolder.goodsDesc.setTag(R.id.tag_first, viewPagerHolder.toPreview);
            viewPagerHolder.goodsDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expands: hides the short description and the preview button and fades the
                    // full description in over 500 ms.
                    view.setVisibility(View.INVISIBLE);
                    View sv =(View)view.getTag(R.id.tag_second);
                    View to =(View)view.getTag(R.id.tag_first);
                    YoYo.with(Techniques.FadeInUp).duration(500).playOn(sv);
                    sv.setVisibility(View.VISIBLE);
                    to.setVisibility(View.INVISIBLE);
                }
            });
            viewPagerHolder.arlDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapses: shows the short description and preview button again and fades
                    // the full description out; svDismiss below does the same.
                    View to =(View)view.getTag(R.id.tag_first);
                    View sv =(View)view.getTag(R.id.tag_three);
                    View d =(View)view.getTag(R.id.tag_second);
                    d.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeOutDown).duration(500).playOn(sv);
                    sv.setVisibility(View.INVISIBLE);
                    to.setVisibility(View.VISIBLE);
                }
            });
            viewPagerHolder.svDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View to =(View)view.getTag(R.id.tag_first);
                    View sv =(View)view.getTag(R.id.tag_three);
                    View d =(View)view.getTag(R.id.tag_second);
                    d.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeOutDown).duration(500).playOn(sv);
                    sv.setVisibility(View.INVISIBLE);
                    to.setVisibility(View.VISIBLE);
                }
            });
        }
        // createPicture is given the goods under tag_first and the long-picture ImageView under
        // tag_second; this adapter sets no click handler on it.
        viewPagerHolder.createPicture.setTag(R.id.tag_first, classifySimpleGoods);
        viewPagerHolder.createPicture.setTag(R.id.tag_second, viewPagerHolder.ivLongPicture);
        // The goods to preview is read back from this tag at click time.
        viewPagerHolder.toPreview.setTag(classifySimpleGoods);
        viewPagerHolder.toPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods c = (ClassifySimpleGoods)view.getTag();
                ((RecommentGoodsDetailActivity1)context).previewImage(c);

            }
        });
        viewPagerHolder.icReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RecommentGoodsDetailActivity1)context).finish();
            }
        });
        viewPagerHolder.goodsPrice.setText(classifySimpleGoods.getGoodsPirce());
        // Counts are joined to the 赞 and 评论 labels by a dot, so a comment count of 3 shows as
        // 评论.3.
        viewPagerHolder.likeNum.setText("赞."+classifySimpleGoods.getThumbsUpCount());
        viewPagerHolder.commentNum.setText("评论."+classifySimpleGoods.getCommentCount());
        // Unlike the heart button in RecommentGoodsDetailAdapter, like here carries only the
        // goods, and its handler leaves the icon unchanged.
        viewPagerHolder.like.setTag(classifySimpleGoods);
        viewPagerHolder.add.setTag(classifySimpleGoods);
        viewPagerHolder.comment.setTag(classifySimpleGoods);
        viewPagerHolder.banner.setTag(classifySimpleGoods);

        viewPagerHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods classifySimpleGoods = (ClassifySimpleGoods) view.getTag();
                ((RecommentGoodsDetailActivity1)context).addHeart(classifySimpleGoods);
            }
        });
        viewPagerHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods classifySimpleGoods = (ClassifySimpleGoods) view.getTag();
                ((RecommentGoodsDetailActivity1)context).addGoodsToOrder(classifySimpleGoods);
            }
        });
        viewPagerHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods classifySimpleGoods = (ClassifySimpleGoods) view.getTag();
                ((RecommentGoodsDetailActivity1)context).toComment(classifySimpleGoods);
            }
        });
        // Set before start, since the banner builds and fills its image views through this loader.
        viewPagerHolder.banner.setImageLoader(mBannerLoader);
        viewPagerHolder.banner. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassifySimpleGoods c = (ClassifySimpleGoods) view.getTag();
                ((RecommentGoodsDetailActivity1)context).previewImage(c);
            }
        });
        // URLs keep the order of getRecommendGoodsImage: 2 images give a 2-entry list in that
        // order, no images an empty list.
        List<String> url = new ArrayList<>();
        for(int i=0;i<classifySimpleGoods.getRecommendGoodsImage().size();i++){
            url.add(classifySimpleGoods.getRecommendGoodsImage().get(i).getImage_url());
        }
        viewPagerHolder.banner.setImages(url);
        viewPagerHolder.banner.start();
        return convertView;
    }
    /**
     * Shared by every page's banner. createImageView returns a Fresco SimpleDraweeView so that
     * displayImage can load the URI with setImageURI; the String cast holds because setImages is
     * given only the URL strings built in getView.
     */
    private ImageLoader mBannerLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Uri uri = Uri.parse((String) path);
            imageView.setImageURI(uri);
        }
        @Override
        public ImageView createImageView(Context context) {
            SimpleDraweeView simpleDraweeView =new SimpleDraweeView(context);
            return simpleDraweeView;
        }
    };
    /**
     * Child views of one page, looked up once after inflation and kept as the page root's tag.
     */
    static class ViewPagerHolder{
        Banner banner;
        TextView goodsName;
        TextView goodsDesc;
        TextView goodsDesc1;
        View svDesc;

        View arlDesc;
        TextView goodsPrice;
        TextView likeNum;
        TextView commentNum;
        View like;
        View add;
        View comment;
        View icShare;
        View icReturn;
        View toPreview;
        View svDismiss;
        View createPicture;
        ImageView ivLongPicture;

    }
}
