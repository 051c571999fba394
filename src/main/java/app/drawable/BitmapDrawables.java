/*
 * Builds BitmapDrawables from icons loaded through BitmapIconLoader, either by resource id and
 * density or by a numbered icon name. Route icons bypass the numbered lookup when the route-icon
 * helper recognizes the route. An OutOfMemoryError while loading yields a null drawable instead of
 * propagating.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tortafen.utility.GogoroIcons;

import app.icon.BitmapIconLoader;

public abstract class BitmapDrawables {

    public static BitmapDrawable createBitmapDrawable(Context context, int bitmapIconResId, int loadDensity) {

        BitmapDrawable drawable = null;

        try {

            // On OutOfMemoryError the stack trace is printed and null is returned, so callers must
            // handle a null drawable.
            Bitmap bitmap = BitmapIconLoader.loadCachedIcon(bitmapIconResId, loadDensity);

            drawable = new BitmapDrawable(context.getResources(), bitmap);

        } catch (OutOfMemoryError error) {

            error.printStackTrace();
        }

        return drawable;
    }

    public static BitmapDrawable createNumberedDrawable(Context context, int number, int density) {

        String remix = "";

        try {

            String digitOfNumber = String.valueOf(number);

            int digits = digitOfNumber.length();

            // Numbers with an odd digit count get a leading zero, so names always have an even
            // digit count: 7 becomes "07", 123 becomes "0123", and 42 stays "42".
            if (digits > 0 && (digits == 1 || digits == 3 || digits == 5 || digits == 7 || digits == 9)) {

                remix = "0" + digitOfNumber;

            } else {

                remix = digitOfNumber;
            }

        } catch (NumberFormatException error) {

            error.printStackTrace();
        }

        BitmapDrawable drawable = null;

        try {

            // Example: number 7 looks up the icon named "N07".
            String filename = "N" + remix;

            Bitmap bitmap = BitmapIconLoader.decodeIcon(filename, density);

            drawable = new BitmapDrawable(context.getResources(), bitmap);

        } catch (OutOfMemoryError error) {

            error.printStackTrace();
        }

        return drawable;
    }

    public static BitmapDrawable createDrawableOrDefault(Context context, String routeId, int number, int density) {

        // Recognized routes get the shared route drawable and ignore number and density.
        if (GogoroIcons.INSTANCE.isGogoroRoute(context, routeId)) {

            return GogoroIcons.INSTANCE.getGogoroDrawable(context);

        } else {

            return createNumberedDrawable(context, number, density);
        }
    }
}
