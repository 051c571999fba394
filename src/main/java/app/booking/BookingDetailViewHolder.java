/*
 * Fills a booking table row. The description view gets a formatted string of the rounded score,
 * the score text and the review count. The URL view is made clickable and underlined, with the
 * supplied listener attached.
 */
package app.booking;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.model.RatingInfo;
import com.tortafen.naviking.telemetrics.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BookingDetailViewHolder {
    private final TextView descriptionView;
    private final TextView urlView;

    public BookingDetailViewHolder(TableRow tableRow) {
        descriptionView = tableRow.findViewById(R.id.detail_booking_description);
        urlView = tableRow.findViewById(R.id.detail_booking_url);
    }

    public void bind(Context context, RatingInfo ratingInfo, View.OnClickListener urlClickListener) {
        String reviewText = buildReviewCountText(context, ratingInfo);
        descriptionView.setText(reviewText);

        enableLinkStyle(urlClickListener);
    }

    private String buildReviewCountText(Context context, RatingInfo ratingInfo) {
        // The score is rounded to one decimal before printing; for example, 8.25 becomes 8.3 with
        // HALF_UP.
        String ratingScore = String.valueOf(roundToOneDecimal(ratingInfo.getScore()));
        String description = descriptionOf(ratingInfo);
        String reviewCount = String.valueOf(ratingInfo.getMinirate());

        return context.getString(R.string.poi_detail_booking_review_count, ratingScore, description, reviewCount);
    }

    private float roundToOneDecimal(double score) {
        // BigDecimal.valueOf works from the double's decimal string, so HALF_UP acts on the
        // written digits rather than on binary error.
        return BigDecimal.valueOf(score)
                .setScale(1, RoundingMode.HALF_UP)
                .floatValue();
    }

    private void enableLinkStyle(View.OnClickListener urlClickListener) {
        urlView.setClickable(true);
        // The flags are ORed into the existing ones, so other paint flags are kept.
        urlView.setPaintFlags(urlView.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG |
                Paint.FAKE_BOLD_TEXT_FLAG);
        urlView.setOnClickListener(urlClickListener);
    }

    private String descriptionOf(RatingInfo ratingInfo) {
        // A missing score text becomes an empty string, so the format argument is never null.
        if (ratingInfo.getScoreText() == null) {
            return "";
        }

        return ratingInfo.getScoreText();
    }
}
