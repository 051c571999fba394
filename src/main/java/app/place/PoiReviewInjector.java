/*
 * Declares one injection method that takes a UIInfoPoiReviewActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UIInfoPoiReviewActivity;

public interface PoiReviewInjector {
    void injectPoiReview(UIInfoPoiReviewActivity pPoiReviewFragment);
}
