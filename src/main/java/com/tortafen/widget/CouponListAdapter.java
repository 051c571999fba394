/*
 * Binds a list of coupon objects to rows of a list view, inflating the coupon_info_item layout
 * when no recycled row is supplied. getView reads the coupon at each position and loads its
 * picture with Glide. It shows or hides each text field depending on whether its value is empty,
 * and picks the tag icon and the time text from the coupon's cpType. The adapter holds the list as
 * a raw ArrayList and casts each element to CouponData.Coupon on every access. setCoupons and
 * refreshCoupons only swap that reference, so getCount and getView always read whichever list was
 * set last.
 */
package com.tortafen.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.CouponData;
import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {

	Context        context;
	/**
	 * Raw list whose elements are cast to CouponData.Coupon in getView, so an element of any other
	 * type throws ClassCastException there.
	 */
	ArrayList coupons = null;
	int selected = -1;
	protected LayoutInflater inflater;
	
	public CouponListAdapter(Context c, ArrayList coupons, int option) {
		this.context = c;
		// The inflater is only fetched when a context is given; getView inflates through it
		// whenever no recycled view is passed in.
		if (c != null) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		this.selected = option;
		this.setCoupons(coupons);
	}

	public void setCoupons(ArrayList coupons) {
		this.coupons = coupons;
	}
	
	public void refreshCoupons(ArrayList coupons) {
		this.coupons = coupons;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any position.
		return this.coupons != null ? this.coupons.size() : 0;
	}

	@Override
	public Object getItem(int Position) {
		// Returns the position itself as the item, so getItem(3) yields the Integer 3, not the
		// coupon at index 3.
		return Position;
	}

	@Override
	public long getItemId(int Position) {
		return Position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are recycled, so every field below is set in both branches, either filled and
		// VISIBLE or GONE, and no row keeps a previous coupon's content.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupon_info_item, null);
		}

		final ImageView lkLogo = (ImageView) convertView.findViewById(R.id.coupon_tag);
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.coupon_image);
		final TextView msg = (TextView) convertView.findViewById(R.id.coupon_name);
		final View line = convertView.findViewById(R.id.coupon_line);
		final TextView mkt_title = (TextView) convertView.findViewById(R.id.coupon_marketing_title);
		final TextView mkt_content = (TextView) convertView.findViewById(R.id.coupon_title);
		final TextView time = (TextView) convertView.findViewById(R.id.coupon_time);
		final TextView price = (TextView) convertView.findViewById(R.id.coupon_money);
		
		// 顯示圖片
		String pic_url = null;
		if (UtilityApi.checkStringNotEmpty(((CouponData.Coupon) coupons.get(position)).picUrl)) {
			pic_url = ((CouponData.Coupon) coupons.get(position)).getPicUrl();
		}
		// The placeholder shows until the image has loaded. Without a picture the null model
		// replaces any earlier request on this view and shows the default picture.
		Glide.with(context)
				.load(pic_url)
				.placeholder(R.drawable.coupon_pic_default)
				.into(imageView);
		
		if (UtilityApi.checkStringNotEmpty(((CouponData.Coupon) coupons.get(position)).marketingTitle)) {
			mkt_title.setText(((CouponData.Coupon) coupons.get(position)).getMarketingTitle());
			mkt_title.setVisibility(View.VISIBLE);
		} else {
			mkt_title.setVisibility(View.GONE);
		}
		
		if (UtilityApi.checkStringNotEmpty(((CouponData.Coupon) coupons.get(position)).title)) {
			mkt_content.setText(((CouponData.Coupon) coupons.get(position)).getTitle());
			mkt_content.setVisibility(View.VISIBLE);
		} else {
			mkt_content.setVisibility(View.GONE);
		}
		
		// Unlike the other fields, the price is tested through getPriceMsg() rather than a raw
		// field, so the check and the displayed text use the same value.
		if (UtilityApi.checkStringNotEmpty(((CouponData.Coupon) coupons.get(position)).getPriceMsg())) {
			price.setText(((CouponData.Coupon) coupons.get(position)).getPriceMsg());
			price.setVisibility(View.VISIBLE);
		} else {
			price.setVisibility(View.GONE);
		}
		
		// The name and its divider line are shown or hidden together.
		if (UtilityApi.checkStringNotEmpty(((CouponData.Coupon) coupons.get(position)).name)) {
			String name = ((CouponData.Coupon) coupons.get(position)).name;
			msg.setText(name);
			msg.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			msg.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		// Type 1 shows the tag icon with the receive text, types 4 and 5 show the icon with the
		// expiry text, and every other value, including 2 and 3, hides the icon and shows the
		// expiry text. Each branch sets the icon's visibility, so a recycled row never carries the
		// icon over.
		int cp_type = ((CouponData.Coupon) coupons.get(position)).cpType;
		if (cp_type == 2) {
			lkLogo.setVisibility(View.GONE);
			time.setText(((CouponData.Coupon) coupons.get(position)).getExpiryText(context));
		} else if (cp_type == 1) {
			lkLogo.setImageResource(R.drawable.coupon_lk);
			lkLogo.setVisibility(View.VISIBLE);
			time.setText(((CouponData.Coupon) coupons.get(position)).getReceiveText(context));
		} else if (cp_type == 3) {
			lkLogo.setVisibility(View.GONE);
			time.setText(((CouponData.Coupon) coupons.get(position)).getExpiryText(context));
		} else if (cp_type == 4 || cp_type == 5) {
			lkLogo.setImageResource(R.drawable.coupon_lk);
			lkLogo.setVisibility(View.VISIBLE);
			time.setText(((CouponData.Coupon) coupons.get(position)).getExpiryText(context));
		} else {
			lkLogo.setVisibility(View.GONE);
			time.setText(((CouponData.Coupon) coupons.get(position)).getExpiryText(context));
		}
		
		return convertView;
	}
	
}
