/*
 * A plain db4o record of a favourite, with a getter and setter for each field. equals and hashCode
 * let two separately built records compare as the same favourite.
 */
package com.jalnetor.zzs.db4o;

import android.text.TextUtils;

import com.jalnetor.zzs.vo.ItemTypeEnum;

import java.io.Serializable;

/**
 * A favourite kept locally (db4o record, indexed on resId). Two records are equal when resId,
 * itemType and channelkey match.
 */
public class FavoriteRecorderVO implements Serializable {

	private static final long serialVersionUID = -7941707468207370526L;
	private int resId;
	private ItemTypeEnum itemType;
	private String channelkey;

	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public ItemTypeEnum getItemType() {
		return itemType;
	}
	public void setItemType(ItemTypeEnum itemType) {
		this.itemType = itemType;
	}
	public String getChannelkey() {
		return channelkey;
	}
	public void setChannelkey(String channelkey) {
		this.channelkey = channelkey;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FavoriteRecorderVO)) {
			return false;
		}
		FavoriteRecorderVO other = (FavoriteRecorderVO) o;
		// itemType is an enum, so == compares it; TextUtils.equals treats two null channel keys as
		// equal.
		return resId == other.resId && itemType == other.itemType && TextUtils.equals(channelkey, other.channelkey);
	}

	@Override
	public int hashCode() {
		// channelkey is left out, so records that differ only there share a hash, which equals
		// allows. Example: resId 7 with a null itemType gives 217.
		return resId * 31 + (itemType == null ? 0 : itemType.hashCode());
	}
}
