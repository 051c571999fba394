/*
 * Turns numeric POI icon codes into ARGB_8888 bitmaps. loadIcon tries a primary code and then a
 * fallback, each through loadCachedIcon, which checks PoiBitmapCache before decoding. decodeIcon
 * fetches raw pixel bytes from NaviBridge and repacks them into Android color ints. A bitmap
 * enters the cache only after a successful decode, so a failed code is tried again on the next
 * call.
 */
package app.icon;

import android.graphics.Bitmap;

import com.tortafen.engine.struct.ICON_INFO;

import app.navi2.NaviBridge;

public abstract class BitmapIconLoader {
    private static Bitmap loadFromCode(int iconCode, int size) {
            String codeStr = String.valueOf(iconCode);
            String resolvedCode;
            // Codes of 1, 3 or 5 digits get a leading zero, so 7 becomes "07" and 101 becomes
            // "0101"; codes of any other length pass unchanged. The size goes to decodeIcon as its
            // index argument.
            if (codeStr.length() == 3 || codeStr.length() == 5 || codeStr.length() == 1) {
                resolvedCode = "0" + codeStr;
                return decodeIcon(resolvedCode, size);
            }
            resolvedCode = codeStr;
        return decodeIcon(resolvedCode, size);
    }


    public static Bitmap loadCachedIcon(int iconCode, int size) {
        PoiBitmapCache poiBitmapCache = PoiBitmapCache.INSTANCE;
        Bitmap cached = poiBitmapCache.getBitmap(iconCode, size);
        if (cached != null) {
            return cached;
        }
        Bitmap loaded = loadFromCode(iconCode, size);
        // Null decodes are not cached, so a missing icon is not remembered as missing.
        if (loaded != null) {
            poiBitmapCache.putBitmap(iconCode, size, loaded);
        }
        return loaded;
    }


    public static Bitmap loadIcon(int fallbackCode, int primary, int size) {
        Bitmap bitmap = null;
        // Only a positive primary code is tried. An exception during load is logged and treated
        // the same as a miss.
        if (0 < primary) {
            try {
                bitmap = loadCachedIcon(primary, size);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A fallback code of 0 means there is no fallback, so the null from the primary attempt is
        // returned as it is.
        if (bitmap != null || fallbackCode == 0) {
            return bitmap;
        }
        try {
            return loadCachedIcon(fallbackCode, size);
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return bitmap;
        }
    }


    public static Bitmap decodeIcon(String iconName, int index) {
        ICON_INFO iconInfo = new ICON_INFO();
        Bitmap result = null;
        // The engine fills iconInfo with the width and height; a null byte array means no icon and
        // yields a null bitmap.
        byte[] raw = NaviBridge.NdbSearch.getPoiBits(iconName, iconInfo, index);
        if (raw != null) {
            result = Bitmap.createBitmap(iconInfo.getWidth(), iconInfo.getHeight(), Bitmap.Config.ARGB_8888);
            int[] colors = new int[iconInfo.getWidth() * iconInfo.getHeight()];
            // Each pixel takes 4 bytes in R, G, B, A order and is packed into Android's ARGB int,
            // so bytes 255, 0, 0, 128 become 0x80FF0000. raw must hold at least width times height
            // times 4 bytes.
            for (int i = 0; i < iconInfo.getWidth() * iconInfo.getHeight(); i++) {
                int r = (raw[i * 4] & 255) << 16;
                int g = (raw[(i * 4) + 1] & 255) << 8;
                int b = raw[(i * 4) + 2] & 255;
                colors[i] = ((raw[(i * 4) + 3] & 255) << 24) | r | g | b;
            }
            result.setPixels(colors, 0, iconInfo.getWidth(), 0, 0, iconInfo.getWidth(),
                    iconInfo.getHeight());
        }
        return result;
    }
}
