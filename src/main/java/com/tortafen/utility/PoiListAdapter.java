/*
 * Base adapter for lists of PoiItem rows. It holds the item list, the row layout id and an
 * optional keyword, and it supplies static helpers that subclasses call while binding a row. Name
 * and title text get optional numbering and keyword coloring, with every span going through
 * applyColorSpan. bindItemInfo fills the info area by dispatching on the item's data type to
 * parking, route or review displays. getCourseIcon and setCourseIcon pick one of eight course
 * images, and ImageHelper passes icon work to PoiIcons.
 */
package com.tortafen.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortafen.api.utility.UtilityApi;
import com.tortafen.model.ParkingData;
import com.tortafen.model.PoiItem;
import com.tortafen.model.PoiStatusMap;
import com.tortafen.model.RouteDetail;
import com.tortafen.model.TextRange;
import com.tortafen.naviking.telemetrics.R;

import java.util.ArrayList;
import java.util.List;

import poi.icon.PoiIcons;

public abstract class PoiListAdapter extends BaseAdapter {

    protected Context context;
    protected int layoutId;
    /**
     * May be null; getCount then reports 0, but getItem would throw.
     */
    public ArrayList items;
    protected String keyword;
    /**
     * Static, so enableComments or disableComments on any instance changes review display for
     * every adapter.
     */
    private static boolean commentsEnabled = true;

    public PoiListAdapter(Context context, ArrayList items, int layoutId) {
        this(context, layoutId);
        this.items = items;
        this.keyword = null;
    }

    public PoiListAdapter(Context context, ArrayList items, int layoutId, String keyword) {
        this(context, layoutId);
        this.items = items;
        this.keyword = keyword;
    }

    /**
     * Leaves items and keyword null unless a public constructor or setItems sets them.
     */
    protected PoiListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Only favorites get a one-based number, e.g. a favorite named Cafe at position 0 gives
     * "1.Cafe"; other items keep the bare name.
     */
    public static String formatNumberedText(PoiItem poi, int position) {
        String name = poi.getName();
        return poi.isFavorite() ? (position+1) +"."+ name : name;
    }

    /**
     * poi.getDuration() is passed through as the start index of the normal highlight.
     */
    protected static void bindTextWithHighlight(PoiItem poi, int color, int position, TextView textView, String normalHighlight, String reverseHighlight) {
        String name = formatNumberedText(poi, position);
        setTextWithHighlight(textView, name, poi.getDuration(), normalHighlight, reverseHighlight, color);
    }

    /**
     * Segment offsets apply to the numbered text, prefix included; a null or empty list returns
     * before any text is set, leaving the view's earlier text.
     */
    protected static void highlightSegments(PoiItem poi, int color, int position, TextView textView, List<TextRange> segments) {
        if(segments == null || segments.isEmpty()) return;

        textView.setText(formatNumberedText(poi, position), TextView.BufferType.SPANNABLE);
        Spannable spanText = (Spannable) textView.getText();

        for(TextRange currentSegment : segments) {
            // Null or empty segments are skipped without affecting the rest.
            if(currentSegment == null || currentSegment.isEmpty()) continue;

            final int start = currentSegment.start;
            final int end = currentSegment.end;

            applyColorSpan(spanText, color, start, end);
        }
    }

    /**
     * Sets the name as spannable text, then colors one of two things. When index is set and only
     * token is given, it colors token at index. When index is -1 and both tokens are given, it
     * colors the first occurrences of token and reverseToken. Any other combination leaves the
     * text uncolored. Example: name "1.Cafe", index 2, token "Caf" colors characters 2 to 5.
     */
    static void setTextWithHighlight(TextView textView, String name, int index, String token, String reverseToken, int color) {
        textView.setText(name, TextView.BufferType.SPANNABLE);
        Spannable spanText = (Spannable)textView.getText();

        // normal highlight, name contains keyword
        if(index != -1 && token != null && reverseToken == null) {
            applyColorSpan(spanText, color, index, index + token.length());
        }

        // reverse highlight, keyword contains name(Ex:PoiName:星巴克, Keyword:星巴克 楠梓衛武營)
        if(index == -1 && token != null && reverseToken != null) {
            // indexOf gives -1 when the token is absent, and applyColorSpan then skips that span.
            int skipIndex = name.indexOf(token);
            int skipEnd = skipIndex + token.length();

            int start = name.indexOf(reverseToken);
            int end = start + reverseToken.length();

            applyColorSpan(spanText, color, skipIndex, skipEnd);
            applyColorSpan(spanText, color, start, end);
        }
    }

    static void applyColorSpan(Spannable spanText, int color, int start, int end) {
        // A start of -1 or an empty or reversed range is skipped; other out-of-range values throw
        // IndexOutOfBoundsException, which is logged and ignored.
        if(start == -1 || end <= start) return;

        try {
            spanText.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch(IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The keyword is searched in the memo with dashes removed, but the span is set on the original
     * memo. For keywords longer than two characters, the end moves one place right when the memo
     * had a dash. For example, memo "02-1234" with keyword "021" gives start 0 and end 3, which
     * becomes 4 and colors "02-1".
     */
    protected static void bindTitleHighlight(PoiItem poi, TextView textView, boolean isTextVisible, String keyword, int color) {
        if (textView == null)
            return;

        // A hidden title is set to GONE and not filled.
        if (!isTextVisible) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);

        // title
        textView.setText(poi.getMemo(), TextView.BufferType.SPANNABLE);
        Spannable spanText = (Spannable) textView.getText();

        String text = poi.getMemo();
        boolean hasDash = text.contains("-");
        if(hasDash) {
            text = text.replace("-", "");
        }

        if (keyword != null) {
            int start = text.indexOf(keyword);
            int end = start + keyword.length();
            int nameTextLen = 2;

            if(keyword.length() > nameTextLen) {
                end = hasDash ? end + 1 : end;
            }
            applyColorSpan(spanText, color, start, end);
        }
    }

    /**
     * With showInfo false, the group is hidden and bookingTag is hidden without a null check, so
     * bookingTag must then be non-null.
     */
    protected static void bindItemInfo(Context context, boolean showInfo, PoiItem poi, LinearLayout infoGroup,
                                       ImageView coupon, TextView rank, RatingBar ratingBar,
                                       ImageView bookingTag, ImageView flameTag, ImageView specialDeal) {
        if(showInfo) {
            // group visible
            if(infoGroup != null) infoGroup.setVisibility(View.VISIBLE);

            // Data type 8 shows parking stalls, 7 shows route info, and any other type shows
            // reviews; each path returns after binding.
            if(poi.getDataType() == 8) {
                bindParkingInfo(context, poi, infoGroup, rank, ratingBar, specialDeal);
                return;

            } else if(poi.getDataType() == 7) {
                bindDistanceInfo(context, poi, infoGroup, rank, ratingBar);
                return;
            }

            bindReviewInfo(context, poi, infoGroup, coupon, rank, ratingBar, bookingTag, flameTag);
            return;
        }

        if(infoGroup != null) infoGroup.setVisibility(View.GONE);
        bookingTag.setVisibility(View.GONE);
    }

    /**
     * The rating bar is always hidden here; with no route detail or no rank view it returns,
     * leaving the group visible as bindItemInfo set it.
     */
    private static void bindDistanceInfo(Context context, PoiItem poi, LinearLayout infoGroup, TextView rank, RatingBar ratingBar) {
        RouteDetail routeDetail = poi.getRouteDetail();
        if(ratingBar != null) ratingBar.setVisibility(View.GONE);

        if(routeDetail == null || rank == null) return;

        String detail = routeDetail.getInfoText(context);
        if(!AppUtils.isValidString(detail)) {
            // INVISIBLE keeps the row's space, unlike the GONE used for empty parking text;
            // infoGroup must be non-null here.
            infoGroup.setVisibility(View.INVISIBLE);
            return;
        }

        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        rank.setTextColor(ContextCompat.getColor(context, R.color.text_listview_poi_distance_color));
        rank.setText(detail);
        rank.setVisibility(View.VISIBLE);
        rank.startAnimation(fadeInAnim);
    }

    private static void bindParkingInfo(Context context, PoiItem poi, LinearLayout infoGroup, TextView rank, RatingBar ratingBar, ImageView specialDeal) {
        ParkingData pData = poi.getParkingData();
        if(ratingBar != null) ratingBar.setVisibility(View.GONE);

        if(pData == null || rank == null) return;

        String detail = pData.formatEmptyStall(context);

        if(!UtilityApi.checkStringNotEmpty(detail)) {
            infoGroup.setVisibility(View.GONE);
            return;
        }
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);

        rank.setTextColor(ContextCompat.getColor(context, R.color.text_listview_poi_distance_color));
        rank.setText(detail);
        rank.setVisibility(View.VISIBLE);
        rank.startAnimation(fadeInAnim);

        // specialDeal is shown only when isNfcType returns 1.
        boolean isFreeParkingFare = pData.isNfcType() == 1;

        if(specialDeal != null) {
            specialDeal.setVisibility(isFreeParkingFare ? View.VISIBLE : View.GONE);
        }
    }

    private static void bindReviewInfo(Context context, PoiItem poi, LinearLayout infoGroup, ImageView coupon, TextView rank, RatingBar ratingBar, ImageView bookingTag, ImageView flameTag) {
        PoiStatusMap.PoiStatus poiStatus = poi.getCategory();
        if(poiStatus == null) {
            if(infoGroup != null) infoGroup.setVisibility(View.GONE);
            return;
        }

        if(commentsEnabled) {
            // The count is compared as a string, so only exactly "0" hides the group; infoGroup
            // must be non-null on this path.
            int visibilty = poiStatus.getReviewsCount().equals("0") ? View.GONE : View.VISIBLE;
            infoGroup.setVisibility(visibilty);

            Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            if(ratingBar != null){
                final float rating = poiStatus.getRank();
                // The rating is always updated, but the fade below runs only when the bar was not
                // visible, so rebinding a shown row does not replay it.
                ratingBar.setRating(rating);

                // use fade in animation
                if(ratingBar.getVisibility() != View.VISIBLE){
                    ratingBar.startAnimation(fadeInAnim);
                    ratingBar.setVisibility(View.VISIBLE);
                }
            }

            if(rank != null){

                String peopleTxt = context.getString(R.string.how_much_people_comment);
                String reviewCountTxt = poiStatus.getReviewsCount() + peopleTxt;
                rank.setText(reviewCountTxt);
                if(rank.getVisibility() != View.VISIBLE){
                    rank.startAnimation(fadeInAnim);
                    rank.setVisibility(View.VISIBLE);
                }

            }

        } else {
            infoGroup.setVisibility(View.GONE);
        }

        // Coupon, booking and congestion tags are set whether or not comments are enabled.
        if(coupon != null) {
            coupon.setVisibility(poiStatus.hasCoupon() ? View.VISIBLE : View.GONE);
        }

        if(bookingTag != null) {
            bookingTag.setVisibility(poiStatus.isBookingTag() ? View.VISIBLE : View.GONE);
        }

        if(flameTag != null) {
            // Level 0 hides the tag; 1 and 2 pick the first two traffic-jam images, and every
            // other value, negatives included, picks the third.
            if(poiStatus.getCongestionLevel() == 0) {
                flameTag.setVisibility(View.GONE);
            } else {
                flameTag.setVisibility(View.VISIBLE);

                if(poiStatus.getCongestionLevel() == 1) {
                    flameTag.setImageResource(R.drawable.trafficjam_00);
                } else if(poiStatus.getCongestionLevel() == 2) {
                    flameTag.setImageResource(R.drawable.trafficjam_01);
                } else {
                    flameTag.setImageResource(R.drawable.trafficjam_02);
                }
            }
        }
    }

    /**
     * Splits the value into 45-wide bands around multiples of 45, e.g. 100 falls in 68 to 112 and
     * gives course_090; anything below 23 or above 337, negatives included, gives course_000.
     */
    public static int getCourseIcon(int distance) {
        boolean northEast = distance >= 23 && distance <= 67;
        boolean east = distance >= 68 && distance <= 112;
        boolean southEast = distance >= 113 && distance <= 157;
        boolean south = distance >= 158 && distance <= 202;
        boolean southWest = distance >= 203 && distance <= 247;
        boolean west = distance >= 248 && distance <= 292;
        boolean northWest = distance >= 293 && distance <= 337;

        if(northEast) {
            return R.drawable.course_045;
        }
        if(east) {
            return R.drawable.course_090;
        }
        if(southEast) {
            return R.drawable.course_135;
        }
        if(south) {
            return R.drawable.course_180;
        }
        if(southWest) {
            return R.drawable.course_225;
        }
        if(west) {
            return R.drawable.course_270;
        }
        if(northWest) {
            return R.drawable.course_315;
        }

        return R.drawable.course_000;
    }

    /**
     * Forwards each call unchanged to PoiIcons.INSTANCE.
     */
    public abstract static class ImageHelper {

        public static Bitmap loadIcon(Context context, PoiItem poiItem, int position) {
            return PoiIcons.INSTANCE.listItemBitmap(context, poiItem, position);
        }

        public static void loadIntoView(PoiItem poiItem, ImageView destination, int position) {
            PoiIcons.INSTANCE.bindIcon(poiItem, destination, position);
        }

        public static Bitmap loadListViewBitmap(Context context, ListView listView, int position, int indexOffset) {
            return PoiIcons.INSTANCE.bitmapAt(context, listView, position, indexOffset);
        }

    }

    protected static void setCourseIcon(Context context, PoiItem poi, ImageView courseIcon) {
        if(courseIcon == null) return;

        // Done items hide the icon; other items show the icon that getCourseIcon picks from
        // poi.getDistance().
        if(poi.isDone()) {
            courseIcon.setVisibility(View.GONE);
        } else {
            courseIcon.setVisibility(View.VISIBLE);
            courseIcon.setImageResource(PoiListAdapter.getCourseIcon(poi.getDistance()));
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setItems(ArrayList items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items != null ? items.size() : 0;
    }

    public static View inflateView(Context paren, int resId) {
        LayoutInflater inflater = (LayoutInflater) paren.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, layout_ attributes on the inflated root element are not applied.
        return inflater.inflate(resId, null);
    }

    public void enableComments() {
        commentsEnabled = true;
    }

    public void disableComments() {
        commentsEnabled = false;
    }
}
