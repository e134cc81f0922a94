/*
 * Models one goods entry of a shopping list: name, count, prices, owner and list ids, image and
 * speech lists, and label and sale lists. It sorts itself against other entries through compareTo.
 * The basisOfSort value of the receiving object picks the key order. Mode 2 compares purchase
 * state, then creation time, then CNY. Mode 3 compares CNY, then time, then purchase state. Any
 * other value compares time, then state, then CNY. A later key is consulted only when every
 * earlier key ties at 0. The class also implements Parcelable and exposes a static CREATOR.
 */
package com.evrolix.bean.Order;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrolix.bean.my.Currency;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderGoodsInfo implements Parcelable, Comparable<OrderGoodsInfo>{
	
	private String goodsName;
	private String goodsCount;
	private String id;
	private String place;
	private String authority;
	private String remark;
	private String imageUrl;
	/**
	 * sortByTime parses this text with the pattern yyyy-MM-dd HH:mm:ss. Text that does not match
	 * makes the time key tie at 0.
	 */
	private String createTime;
	/**
	 * sortByPrice never reads this price; it compares CNY instead.
	 */
	private float goodsPrice;
	/**
	 * sortByBuyState compares this value with "Y" by calling equals on it. It must be set on both
	 * entries before that key is reached.
	 */
	private String isBuy;
	private String isDelete;
	private String nickName;
	private String ndId;
	private String slId;
	private String writeUserId;
	private String isCollect;          //用于判断当前物品是否是收藏物品，两个地方用
	private String receiveMoney;         //设置成为中文 用于在接受分享成功后自己生成新的物品使用，不需要在映射
	private String priceType;            //用于隐藏物品详细信息
	private List<OrderImage> imageArray;   //每条物品拥有的所有的image
	private List<OrderSpeech> speechArray;   //每条物品拥有的所有的Speech
	private List<GoodsLabelInfo> placeLabelArray;
	private List<GoodsLabelInfo> nickNameLabelArray;
	private List<OrderGoodsRelevance> goodsRelevance;
	private List<GoodsSellinfo> goodsSellinfo;
	//先定用于给排序提供排序标准
	public int basisOfSort = 1;
	//2 先按购买状态排序，3 先按价格由高到低排序，其他值先按创建时间排序
	//最下边的物品需要记录自己是正常物品还是收藏的物品
	private String isGoodsLibrary = "1";
	/**
	 * Defaults to "2" until setIsSelected is called. Nothing in this class branches on it.
	 */
	private String isSelected = "2";
	
	
	public OrderGoodsInfo(){}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	
	public List<OrderImage> getImageArray() {
		return imageArray;
	}
	public void setImageArray(List<OrderImage> imageArray) {
		this.imageArray = imageArray;
	}
	public static Creator<OrderGoodsInfo> getCREATOR() {
		return CREATOR;
	}
	public float CNYSINGLE;   //在分享选择好友页面的时候来显示外币转成人民币的单价
	
	public float getCNYSINGLE() {
		return CNYSINGLE;
	}

	public void setCNYSINGLE(float cNYSINGLE) {
		CNYSINGLE = cNYSINGLE;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getAuthority() {
		return authority;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	private Currency currencyObject;
	
	
	
	public Currency getCurrencyObject() {
		return currencyObject;
	}
	public void setCurrencyObject(Currency currencyObject) {
		this.currencyObject = currencyObject;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public float getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}
	public String getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getNdId() {
		return ndId;
	}
	public void setNdId(String ndId) {
		this.ndId = ndId;
	}
	public String getSlId() {
		return slId;
	}
	public void setSlId(String slId) {
		this.slId = slId;
	}
	public String getWriteUserId() {
		return writeUserId;
	}
	public void setWriteUserId(String writeUserId) {
		this.writeUserId = writeUserId;
	}
	
	private String currencyId;
	
	public String getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}
	
	public int getBasisOfSort() {
		return basisOfSort;
	}

	public void setBasisOfSort(int basisOfSort) {
		this.basisOfSort = basisOfSort;
	}
	
	
	
	
	public List<OrderSpeech> getSpeechArray() {
		return speechArray;
	}
	public void setSpeechArray(List<OrderSpeech> speechArray) {
		this.speechArray = speechArray;
	}
	public List<GoodsLabelInfo> getNickNameLabelArray() {
		return nickNameLabelArray;
	}
	public void setNickNameLabelArray(List<GoodsLabelInfo> nickNameLabelArray) {
		this.nickNameLabelArray = nickNameLabelArray;
	}
	public List<GoodsLabelInfo> getPlaceLabelArray() {
		return placeLabelArray;
	}
	public void setPlaceLabelArray(List<GoodsLabelInfo> placeLabelArray) {
		this.placeLabelArray = placeLabelArray;
	}

	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getReceiveMoney() {
		return receiveMoney;
	}
	public void setReceiveMoney(String receiveMoney) {
		this.receiveMoney = receiveMoney;
	}
	public float getCNY() {
		return CNY;
	}
	public void setCNY(float cNY) {
		CNY = cNY;
	}
	/**
	 * Provides the static factory that Parcelable requires. newArray returns an array of the given
	 * size filled with nulls.
	 */
	public static final Creator<OrderGoodsInfo> CREATOR = new Creator<OrderGoodsInfo>() {
		@Override
		public OrderGoodsInfo createFromParcel(Parcel in) {
			return new OrderGoodsInfo(in);
		}

		@Override
		public OrderGoodsInfo[] newArray(int size) {
			return new OrderGoodsInfo[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	protected OrderGoodsInfo(Parcel in) {
	}
	
	public List<GoodsSellinfo> getGoodsSellinfo() {
		return goodsSellinfo;
	}
	public void setGoodsSellinfo(List<GoodsSellinfo> goodsSellinfo) {
		this.goodsSellinfo = goodsSellinfo;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
	}
	
	public String getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
	public String getIsGoodsLibrary() {
		return isGoodsLibrary;
	}
	public void setIsGoodsLibrary(String isGoodsLibrary) {
		this.isGoodsLibrary = isGoodsLibrary;
	}
	/**
	 * Only this object's basisOfSort picks the key chain; the argument's basisOfSort is not read.
	 * For example, in mode 2, this isBuy "N" against another entry with isBuy "Y" returns -1 from
	 * the first key. No time is ever parsed in that case.
	 */
	@Override
	public int compareTo(OrderGoodsInfo goods) {
		int ret = 0;
		
		if (this.basisOfSort == 2) {
			ret = sortByBuyState(goods);
			if (ret == 0) {
				ret = sortByTime(goods);
				if (ret == 0) {
					ret = sortByPrice(goods);
				}
			}
		} else if (this.basisOfSort == 3) {
			ret = sortByPrice(goods);
			if (ret == 0) {
				ret = sortByTime(goods);
				if (ret == 0) {
					ret = sortByBuyState(goods);
				}
			}
		} else {
			ret = sortByTime(goods);
			if (ret == 0) {
				ret = sortByBuyState(goods);
				if (ret == 0) {
					ret = sortByPrice(goods);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * The converted price that sortByPrice uses as the price key. It is set through setCNY.
	 */
	public float CNY;
	
	/**
	 * Parses both creation times with the same pattern and compares their epoch milliseconds, so
	 * earlier entries sort first. For example, a time one second before the other's gives -1. If
	 * either parse fails, the stack trace is printed and 0 is returned, which passes the decision
	 * to the next key. A new formatter is built on every call.
	 */
	private int sortByTime(OrderGoodsInfo goods) {
		int ret = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date1 = simpleDateFormat.parse(this.getCreateTime());
			Date date2 = simpleDateFormat.parse(goods.getCreateTime());
			ret = Long.compare(date1.getTime(), date2.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Maps isBuy "Y" to 1 and any other value to 0, then subtracts. Unbought entries therefore
	 * come before bought ones: "N" against "Y" gives 0 - 1 = -1. The result is always -1, 0 or 1.
	 */
	private int sortByBuyState(OrderGoodsInfo goods) {
		int ret = 0;
		int thisSelectState = 0;
		int otherSelectState = 0;
		if (this.getIsBuy().equals("Y")) thisSelectState = 1;
		if (goods.getIsBuy().equals("Y")) otherSelectState = 1;
		ret = thisSelectState - otherSelectState;
		return ret;
	}
	
	/**
	 * Higher CNY sorts first. For example, this 10.5 against other 30 gives a positive result, so
	 * this item goes after the other. Only equal prices give 0 and fall through to the next
	 * key.
	 */
	private int sortByPrice(OrderGoodsInfo goods) {
		int ret = 0;
		// The other entry's CNY goes first so the order is descending. Float.compare also orders
		// NaN above every number and puts -0.0 below 0.0.
		ret = Float.compare(goods.getCNY(), this.getCNY());
		return ret;
	}
	/**
	 * 货物关联
	 */
	public List<OrderGoodsRelevance> getGoodsRelevance() {
		return goodsRelevance;
	}
	public void setGoodsRelevance(List<OrderGoodsRelevance> goodsRelevance) {
		this.goodsRelevance = goodsRelevance;
	}

}
