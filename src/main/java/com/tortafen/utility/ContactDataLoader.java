/*
 * Turns a contact URI into a ContactInfo holding a display name, tagged phone strings, tagged
 * coordinate strings for postal addresses and at most one downscaled photo. loadContact picks a
 * path by URI shape: picker session URIs and contacts DATA URIs are queried directly, while any
 * other URI gets a separate name query plus a query on its data subdirectory. Every path runs
 * queryContactRows, which walks cursor rows, sends phone and postal rows by MIME type into lists
 * it fills in place, and lets a single PhotoHolder keep the first photo found. Depending on the
 * mode it then runs MIME-filtered follow-up queries for phones and photos. Security, argument and
 * SQL failures of the main queries become ContactQueryException, while the photo helpers turn the
 * failures they catch into empty arrays.
 */
package com.tortafen.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tortafen.naviking.telemetrics.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads contact phone, address and photo data from legacy ContactsContract CONTENT_URI, metadata
 * DATA URIs, and contacts picker session URIs.
 */
public abstract class ContactDataLoader {

    /**
     * Byte limit (4 MiB) for any photo. It is checked before a blob is decoded and while a photo
     * URI is streamed, and input above it yields an empty array.
     */
    private static final int MAX_DOWNLOADED_PHOTO_SIZE = 4194304;
    /**
     * 512 KiB. Original or recompressed photo bytes are kept only when they are at most this size.
     */
    private static final int MB_HALF = 524288;
    /**
     * Longest edge in pixels that shrinkPhoto aims for. Because sampling steps are powers of two,
     * the decoded edges end at or below this value.
     */
    private static final int PHOTO_TARGET_SIZE = 256;

    /**
     * Slot for the single photo a load keeps. It starts as an empty array so hasPhoto needs no
     * null check, and the first photo written wins, so later rows cannot replace it.
     */
    private static final class PhotoHolder {
        private byte[] photo = new byte[0];

        byte[] getPhoto() {
            return photo;
        }

        boolean hasPhoto() {
            return photo.length > 0;
        }

        /**
         * Null and empty candidates are ignored, so an empty result from a helper never counts as
         * a photo.
         */
        void setPhotoIfEmpty(byte[] candidate) {
            if (!hasPhoto() && candidate != null && candidate.length > 0) {
                photo = candidate;
            }
        }
    }

    /**
     * Decides whether queryContactRows asks for the extra name column and which follow-up queries
     * run. The label prefixes the operation names given to ContactQueryException.
     */
    private enum QueryMode {
        LEGACY_POSTAL_DATA("legacy_postal_data", true),
        SESSION("session", false),
        LEGACY_ADDRESS("legacy", false);

        private final String label;
        /**
         * When true, the projection adds DISPLAY_NAME_PRIMARY and row parsing falls back to it
         * when DISPLAY_NAME is empty.
         */
        private final boolean postalData;

        QueryMode(String label, boolean postalData) {
            this.label = label;
            this.postalData = postalData;
        }

        String getLabel() {
            return label;
        }

        static boolean isPostalData(QueryMode mode) {
            return mode.postalData;
        }
    }

    /**
     * Carries the failing operation name, such as "session_query" or "address_process", as its
     * message, together with the provider exception as cause.
     */
    public static final class ContactQueryException extends Exception {

        private final String operation;

        private ContactQueryException(String operation, Throwable cause) {
            super(operation, cause);
            this.operation = operation;
        }

        static ContactQueryException create(String operation, Throwable cause) {
            return new ContactQueryException(operation, cause);
        }

    }

    /**
     * Loads phones, addresses, and photo.
     * Supports the contact-level CONTENT_URI, contact metadata DATA URIs, and
     * contacts picker session URIs.
     */
    public static ContactInfo loadContact(Context context, Uri contactUri)
            throws ContactQueryException {
        // A null context or URI yields a ContactInfo with an empty name, without the placeholder
        // name the other paths use.
        if ((context == null) || (contactUri == null)) {
            return ContactInfo.empty();
        }

        // The session check wins. The two checks require different authorities, so at most one of
        // them can hold.
        final boolean sessionUri = isSessionUri(contactUri);
        final boolean dataUri =isDataUri(contactUri);
        if (sessionUri) {
            return loadSessionContact(context, contactUri);
        }
        if (dataUri) {
            return loadLegacyPostalContact(context, contactUri);
        }
        return loadDefaultContact(context, contactUri);
    }

    /**
     * DATA URI path: a single query on the given URI, with the display name read from the returned
     * rows.
     */
    private static ContactInfo loadLegacyPostalContact(Context context, Uri dataUri)
            throws ContactQueryException {
        final List<String> addresses = new ArrayList<String>();
        final List<String> phones = new ArrayList<String>();
        final PhotoHolder photoHolder = new PhotoHolder();
        final String displayName = queryContactRows(
                context,
                dataUri,
                addresses,
                phones,
                photoHolder,
                QueryMode.LEGACY_POSTAL_DATA);
        return buildContactInfo(
                context,
                displayName,
                addresses,
                phones,
                photoHolder.getPhoto());
    }

    /**
     * Deletes the app's local database file named contactList.db. A null context makes this a
     * no-op.
     */
    public static void clearContactDatabase(Context context) {
        if (context == null) {
            return;
        }

        context.deleteDatabase("contactList.db");
    }

    /**
     * Example: NUMBER "0912 345 678" with TYPE "2" becomes "0x02:0912345678" followed by the fixed
     * suffix. Duplicates are found by exact string match, so the same number with two different
     * types is kept twice.
     */
    private static void addPhoneEntry(Cursor row, List<String> results) {
        final String number = normalizePhone(getStringColumn(row, ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Rows whose number is only whitespace or line breaks are dropped here.
        if (TextUtils.isEmpty(number)) {
            return;
        }

        final String type = typePrefix(parseTypeId(
                getStringColumn(row, ContactsContract.CommonDataKinds.Phone.TYPE)));
        final String entry = type + number + " yaWgniK";
        if (!results.contains(entry)) {
            results.add(entry);
        }
    }

    private static void addAddressEntry(Context context, Cursor row, List<String> results)
            throws ContactQueryException {
        // The postal columns are combined by AddressNormalizer2 into one full address string.
        // input.gpsRemark is handed on as the source of the type prefix.
        final AddressNormalizer2.AddressInput input = readContactRecord(row);
        final String rawAddress = AddressNormalizer2.formatAddress(input).fullAddress;
        final String address = processAddress(context, rawAddress, input.gpsRemark);
        if (!TextUtils.isEmpty(address) && !results.contains(address)) {
            results.add(address);
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (java.io.IOException e) {
            // Ignore close errors for best-effort import.
        }
    }

    /**
     * A single column list serves both phone and postal rows. Phone NUMBER and TYPE share the
     * generic data columns that the postal DATA1 and TYPE names refer to. Counts: 14 columns with
     * the postal flag and photos, 10 with neither. Leaving out the three photo columns gives the
     * reduced form used for the retry.
     */
    private static String[] buildProjection(boolean includeFormattedName, boolean includePhotos) {
        final List<String> projection = new ArrayList<String>();
        if (includeFormattedName) {
            projection.add(ContactsContract.Contacts.DISPLAY_NAME);
            projection.add(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
        } else {
            projection.add(ContactsContract.Contacts.DISPLAY_NAME);
        }
        projection.add(ContactsContract.Data.MIMETYPE);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.DATA1);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);
        projection.add(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
        if (includePhotos) {
            projection.add(ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_THUMBNAIL_URI);
            projection.add(ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_URI);
            projection.add(ContactsContract.CommonDataKinds.Photo.PHOTO);
        }
        return projection.toArray(new String[0]);
    }

    private static ContactInfo buildContactInfo(
            Context context,
            String displayName,
            List<String> addresses,
            List<String> phones,
            byte[] photo) {
        return ContactInfo.create(
                resolveDisplayName(context, displayName),
                addresses,
                phones,
                photo);
    }


    /**
     * An empty name is replaced by a localized placeholder string resource.
     */
    private static String resolveDisplayName(Context context, String displayName) {
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return context.getString(R.string.ui_name_info_contact);
    }

    /**
     * Returns null for any address that is rejected, and the caller treats null as "skip".
     */
    private static String processAddress(
            Context context,
            String address,
            String remark) throws ContactQueryException {
        // Removes line breaks, ASCII and full-width commas, ideographic enumeration commas and
        // ASCII and full-width spaces before the address is validated.
        final String normalized = normalizeAddress(address);
        if (TextUtils.isEmpty(normalized) || !BaseDatabase.isAddress(normalized)) {
            return null;
        }

        final String coord;
        try {
            // Runtime failures from the lookup are wrapped and thrown, so one failing address
            // aborts the whole load instead of being skipped.
            coord = BaseDatabase.lookupAddress(context, normalized, false, true);
        } catch (RuntimeException e) {
            throw ContactQueryException.create("address_process", e);
        }
        // A lookup result of seven characters or fewer counts as no coordinate.
        if (TextUtils.isEmpty(coord) || (coord.length() <= 7)) {
            return null;
        }

        // parseTypeId gives -1 for an empty or non-numeric remark, which lands on the default
        // prefix. For example, remark "2" gives "0x02:" followed by the coordinate and the suffix.
        final int addressType = parseTypeId(remark);
        // Addresses only distinguish types 1 and 2; everything else is "0x03:".
        return ((addressType == 1) ? "0x01:" : ((addressType == 2) ? "0x02:" : "0x03:"))
                + coord + " yaWgniK";
    }

    /**
     * Maps a numeric type to a hex tag for phone entries. For example, 12 gives "0x0c:", and any
     * value not listed, including -1, gives "0x07:".
     */
    private static String typePrefix(int addressType) {
        if (addressType == 1) {
            return "0x01:";
        } else if (addressType == 2) {
            return "0x02:";
        } else if (addressType == 3) {
            return "0x03:";
        } else if (addressType == 4) {
            return "0x04:";
        } else if (addressType == 5) {
            return "0x05:";
        } else if (addressType == 6) {
            return "0x06:";
        } else if (addressType == 12) {
            return "0x0c:";
        }
        return "0x07:";
    }

    /**
     * A missing column, SQL NULL, a non-blob type or a cursor state error all give an empty array
     * rather than null, so callers only need to check the length.
     */
    private static byte[] getBlobColumn(Cursor row, String column) {
        if (row == null) {
            return new byte[0];
        }

        final int index = row.getColumnIndex(column);
        if ((index < 0) || row.isNull(index)) {
            return new byte[0];
        }

        try {
            // The type check keeps getBlob from being called on text values, such as a URI string
            // stored in the same position.
            if (row.getType(index) != Cursor.FIELD_TYPE_BLOB) {
                return new byte[0];
            }

            final byte[] value = row.getBlob(index);
            return (value == null) ? new byte[0] : value;
        } catch (IllegalStateException e) {
            return new byte[0];
        }
    }

    /**
     * A missing column and SQL NULL both become "", so callers can test with TextUtils.isEmpty
     * alone.
     */
    private static String getStringColumn(Cursor row, String column) {
        if (row == null) {
            return "";
        }

        final int index = row.getColumnIndex(column);
        if (index < 0) {
            return "";
        }

        if (row.isNull(index)) {
            return "";
        }

        return row.getString(index);
    }

    private static boolean isSessionUri(Uri contactUri) {
        return (contactUri != null)
                && "com.android.contacts.picker.sessions".equals(contactUri.getAuthority());
    }

    /**
     * Only these three causes allow the retry with reduced columns in queryContactRows. A null
     * exception, or any other cause, is not recoverable.
     */
    private static boolean isRecoverableError(ContactQueryException e) {
        if (e == null) {
            return false;
        }
        final Throwable cause = e.getCause();
        return (cause instanceof IllegalArgumentException)
                || (cause instanceof SecurityException)
                || (cause instanceof SQLException);
    }

    /**
     * authority 為 contacts 且 path 以 /data/ 開頭或以 /data 結尾時，視為 DATA URI。
     */
    private static boolean isDataUri(Uri contactUri) {
        if ((contactUri == null)
                || !ContactsContract.AUTHORITY.equals(contactUri.getAuthority())) {
            return false;
        }
        final String path = contactUri.getPath();
        // Example: ".../com.android.contacts/data/42" and ".../contacts/7/data" match, while
        // ".../contacts/7" does not.
        return (path != null) && (path.startsWith("/data/") || path.endsWith("/data"));
    }

    private static String normalizeAddress(String rawAddress) {
        if (rawAddress == null) {
            return "";
        }

        return rawAddress
                .replace("\r", "")
                .replace("\n", "")
                .replace("\uff0c", "")
                .replace(",", "")
                .replace("\u3001", "")
                .replace(" ", "")
                .replace("\u3000", "")
                .trim();
    }

    /**
     * Removes only whitespace and line breaks and keeps '+' and '-'. For example, "+886 2\n1234"
     * becomes "+88621234".
     */
    private static String normalizePhone(String rawPhone) {
        if (rawPhone == null) {
            return "";
        }

        return rawPhone
                .replace("\r", "")
                .replace("\n", "")
                .replace(" ", "")
                .replace("\u3000", "")
                .trim();
    }

    /**
     * Rejects empty input or input above 4 MiB, reads only the dimensions, picks a power-of-two
     * sample size, decodes, re-encodes as JPEG at quality 85 and keeps the result if it is at most
     * 512 KiB. Otherwise it keeps the original bytes only when they are themselves at most 512
     * KiB.
     */
    private static byte[] shrinkPhoto(byte[] source) {
        if ((source == null) || (source.length == 0)) {
            return new byte[0];
        }

        if (source.length > MAX_DOWNLOADED_PHOTO_SIZE) {
            return new byte[0];
        }

        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(source, 0, source.length, bounds);
        // If the bounds pass finds no dimensions, the bytes are not a decodable image. The
        // original is kept only if it is small enough.
        if ((bounds.outWidth <= 0) || (bounds.outHeight <= 0)) {
            return (source.length > MB_HALF) ? new byte[0] : source;
        }

        // Example: a 1000×600 image goes from scale 1 (1000 > 256) to 2 (500 > 256) to 4 (250 and
        // 150), so inSampleSize is 4.
        int scale = 1;
        while (((bounds.outWidth / scale) > PHOTO_TARGET_SIZE)
                || ((bounds.outHeight / scale) > PHOTO_TARGET_SIZE)) {
            scale *= 2;
        }

        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        final Bitmap bitmap = BitmapFactory.decodeByteArray(source, 0, source.length, decodeOptions);
        // A null bitmap means the full decode failed even though the bounds pass succeeded.
        if (bitmap == null) {
            return (source.length > MB_HALF) ? new byte[0] : source;
        }

        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)) {
                return new byte[0];
            }
            final byte[] compressed = output.toByteArray();
            if (compressed.length <= MB_HALF) {
                return compressed;
            }
            return (source.length > MB_HALF) ? new byte[0] : source;
        } finally {
            // Runs on every exit after a successful decode, including a failed compress, so pixel
            // memory is released each time.
            bitmap.recycle();
        }
    }

    /**
     * Empty or non-numeric text gives -1, which the prefix mappers treat as an unlisted type.
     */
    private static int parseTypeId(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return -1;
        }
        try {
            return Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * No sort order is requested, and a null cursor is passed back to the caller to check. Only
     * the three listed exception types are wrapped; other exceptions propagate unchanged.
     */
    private static Cursor queryOrThrow(
            ContentResolver contentResolver,
            Uri dataUri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String operation) throws ContactQueryException {
        try {
            return contentResolver.query(dataUri, projection, selection, selectionArgs, null);
        } catch (SecurityException | IllegalArgumentException | SQLException e) {
            throw ContactQueryException.create(operation, e);
        }
    }

    /**
     * Reads only the first row of the contact URI and gives "" when the cursor is null or has no
     * rows.
     */
    private static String queryLegacyDisplayName(Context context, Uri contactUri)
            throws ContactQueryException {
        final String[] projection = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME
        };

        final Cursor cursor = queryOrThrow(
                context.getContentResolver(),
                contactUri,
                projection,
                null,
                null,
                "legacy_contact_query");
        if (cursor == null) {
            return "";
        }

        try {
            if (!cursor.moveToFirst()) {
                return "";
            }
            final String displayName = getStringColumn(cursor, ContactsContract.Contacts.DISPLAY_NAME);
            return TextUtils.isEmpty(displayName)
                    ? getStringColumn(cursor, ContactsContract.Contacts.DISPLAY_NAME)
                    : displayName;
        } finally {
            cursor.close();
        }
    }

    /**
     * Session path: one query on the session URI. queryContactRows skips the granted-phone and
     * granted-photo follow-ups for this mode.
     */
    private static ContactInfo loadSessionContact(Context context, Uri sessionUri)
            throws ContactQueryException {
        final List<String> addresses = new ArrayList<String>();
        final List<String> phones = new ArrayList<String>();
        final PhotoHolder photoHolder = new PhotoHolder();
        final String displayName = queryContactRows(
                context,
                sessionUri,
                addresses,
                phones,
                photoHolder,
                QueryMode.SESSION);

        return buildContactInfo(
                context,
                displayName,
                addresses,
                phones,
                photoHolder.getPhoto());
    }

    /**
     * The name comes from a separate query on the contact URI, so the name returned by
     * queryContactRows is ignored here. The data URI is built by appending the data directory, for
     * example ".../contacts/7" becomes ".../contacts/7/data".
     */
    private static ContactInfo loadDefaultContact(Context context, Uri contactUri)
            throws ContactQueryException {
        final String displayName = queryLegacyDisplayName(context, contactUri);
        final List<String> addresses = new ArrayList<String>();
        final List<String> phones = new ArrayList<String>();
        final PhotoHolder photoHolder = new PhotoHolder();
        final Uri dataUri = Uri.withAppendedPath(
                contactUri, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
        queryContactRows(
                context,
                dataUri,
                addresses,
                phones,
                photoHolder,
                QueryMode.LEGACY_ADDRESS);

        return buildContactInfo(
                context,
                displayName,
                addresses,
                phones,
                photoHolder.getPhoto());
    }

    /**
     * Row walker shared by all three paths. It fills addresses, phones and photoHolder in place
     * and returns the last non-empty name it saw, or "" if there was none.
     */
    private static String queryContactRows(
            Context context,
            Uri contactUri,
            List<String> addresses,
            List<String> phones,
            PhotoHolder photoHolder,
            QueryMode mode) throws ContactQueryException {
        Cursor contactCursor = null;
        // Cleared when the retry is used, since the reduced projection has no photo columns for
        // readPhoto to read.
        boolean queryPhoto = true;
        String displayName = "";
        final String[] fullProjection = buildProjection(
                QueryMode.isPostalData(mode), true);
        try {
            contactCursor = queryOrThrow(
                    context.getContentResolver(),
                    contactUri,
                    fullProjection,
                    null,
                    null,
                    mode.getLabel() + "_query"
            );
        } catch (ContactQueryException queryException) {
            // Non-recoverable failures are rethrown. Recoverable ones get exactly one retry, and a
            // failure of that retry propagates to the caller.
            if (!isRecoverableError(queryException)) {
                throw queryException;
            }
            // Retry without the photo columns.
            queryPhoto = false;
            contactCursor = null;
            final String[] reducedProjection = buildProjection(
                    QueryMode.isPostalData(mode), false);
            contactCursor = queryOrThrow(
                    context.getContentResolver(),
                    contactUri,
                    reducedProjection,
                    null,
                    null,
                    mode.getLabel() + "_query_fallback"
            );
        }

        // A null cursor returns "" before either follow-up query can run.
        if (contactCursor == null) {
            return displayName;
        }

        try {
            // Each non-empty row name overwrites the previous one, so the last one wins.
            while (contactCursor.moveToNext()) {
                String rowName = getStringColumn(
                        contactCursor,
                        ContactsContract.Contacts.DISPLAY_NAME);
                if (QueryMode.isPostalData(mode) && TextUtils.isEmpty(rowName)) {
                    rowName = getStringColumn(
                            contactCursor,
                            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
                }
                if (!TextUtils.isEmpty(rowName)) {
                    displayName = rowName;
                }

                final String mimeType = getStringColumn(
                        contactCursor,
                        ContactsContract.Data.MIMETYPE);
                // A photo is tried on every row, whatever its MIME type. readPhoto returns at once
                // after the holder is filled.
                if (queryPhoto) {
                    readPhoto(context, contactCursor, photoHolder);
                }

                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    addPhoneEntry(contactCursor, phones);
                    continue;
                }

                if (!ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    continue;
                }

                // A wrapped lookup failure thrown here ends the loop. The finally block still
                // closes the cursor.
                addAddressEntry(context, contactCursor, addresses);
            }
        } finally {
            contactCursor.close();
        }

        // In non-session modes, if the main query produced no phones, a phone-only query is run on
        // the same URI.
        if (!QueryMode.SESSION.equals(mode) && phones.isEmpty()) {
            addGrantedPhones(context, contactUri, phones, mode);
        }

        // Only the DATA URI mode searches further for a photo.
        if (QueryMode.LEGACY_POSTAL_DATA.equals(mode) && !photoHolder.hasPhoto()) {
            addGrantedPhotos(context, contactUri, photoHolder, mode);
        }

        return displayName;
    }

    /**
     * Best effort: a query failure or a null cursor leaves the list unchanged, and no exception
     * escapes.
     */
    private static void addGrantedPhones(
            Context context,
            Uri sessionUri,
            List<String> phones,
            QueryMode mode) {
        if (!phones.isEmpty()) {
            return;
        }

        final String[] grantedProjection = {
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
        };
        Cursor phoneCursor = null;
        try {
            // The MIMETYPE = ? selection limits the rows to phone entries, so every row goes to
            // addPhoneEntry.
            phoneCursor = queryOrThrow(
                    context.getContentResolver(),
                    sessionUri,
                    grantedProjection,
                    ContactsContract.Data.MIMETYPE + " = ?",
                    new String[] {
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    },
                    mode.getLabel() + "_granted_phone_query");
        } catch (ContactQueryException queryException) {
            return;
        }

        if (phoneCursor == null) {
            return;
        }

        try {
            while (phoneCursor.moveToNext()) {
                addPhoneEntry(phoneCursor, phones);
            }
        } finally {
            phoneCursor.close();
        }
    }

    /**
     * Sources are tried in order: the PHOTO blob, then the thumbnail URI, then the full photo URI.
     * The first non-empty result is stored.
     */
    private static void readPhoto(Context context, Cursor row, PhotoHolder photoHolder) {
        if (photoHolder.hasPhoto()) {
            return;
        }

        // The blob goes through shrinkPhoto, so the same size and downscaling rules apply as for
        // URI photos.
        final byte[] photoData = shrinkPhoto(getBlobColumn(
                row, ContactsContract.CommonDataKinds.Photo.PHOTO));
        if (photoData.length > 0) {
            photoHolder.setPhotoIfEmpty(photoData);
            return;
        }

        byte[] uriPhotoData = loadPhotoUri(
                context,
                getStringColumn(row, ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_THUMBNAIL_URI));
        if (uriPhotoData.length == 0) {
            uriPhotoData = loadPhotoUri(
                    context,
                    getStringColumn(row, ContactsContract.CommonDataKinds.StructuredPostal.PHOTO_URI));
        }
        if (uriPhotoData.length > 0) {
            photoHolder.setPhotoIfEmpty(uriPhotoData);
        }
    }

    /**
     * Works like addGrantedPhones but for photo rows. Failures and a null cursor are swallowed,
     * and the holder stays empty.
     */
    private static void addGrantedPhotos(
            Context context,
            Uri sessionUri,
            PhotoHolder photoHolder,
            QueryMode mode) {
        if (photoHolder.hasPhoto()) {
            return;
        }

        final String[] photoProjection = {
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.PHOTO,
                ContactsContract.CommonDataKinds.Photo.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
        };
        Cursor photoCursor = null;
        try {
            photoCursor = queryOrThrow(
                    context.getContentResolver(),
                    sessionUri,
                    photoProjection,
                    ContactsContract.Data.MIMETYPE + " = ?",
                    new String[] {
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                    },
                    mode.getLabel() + "_granted_photo_query");
        } catch (ContactQueryException queryException) {
            return;
        }

        if (photoCursor == null) {
            return;
        }

        try {
            while (photoCursor.moveToNext()) {
                // The loop keeps going after a photo is found, but readPhoto returns at once for
                // the remaining rows.
                readPhoto(context, photoCursor, photoHolder);
            }
        } finally {
            photoCursor.close();
        }
    }

    /**
     * Stops and returns an empty array as soon as the running total exceeds 4 MiB. With full
     * 8192-byte reads, 512 chunks reach exactly 4194304 and are allowed, and the 513th chunk
     * exceeds the limit.
     */
    private static byte[] readStream(InputStream stream) throws java.io.IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int read;
        int total = 0;
        while ((read = stream.read(buffer)) != -1) {
            total += read;
            if (total > MAX_DOWNLOADED_PHOTO_SIZE) {
                return new byte[0];
            }
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    /**
     * An empty string, a parse failure, a null stream, a SecurityException or an IOException each
     * give an empty array. The stream is closed in finally on every path.
     */
    private static byte[] loadPhotoUri(Context context, String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return new byte[0];
        }

        final Uri dataUri;
        try {
            dataUri = Uri.parse(uriString);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }

        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(dataUri);
            if (stream == null) {
                return new byte[0];
            }
            return shrinkPhoto(readStream(stream));
        } catch (SecurityException e) {
            return new byte[0];
        } catch (java.io.IOException e) {
            return new byte[0];
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Builds the address input from the generic DATA1 column and seven postal columns, with TYPE
     * passed last.
     */
    private static AddressNormalizer2.AddressInput readContactRecord(
            Cursor contactCursor) {
        return AddressNormalizer2.AddressInput.create(
                getStringColumn(contactCursor, ContactsContract.Data.DATA1),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.REGION),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.CITY),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.STREET),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY),
                getStringColumn(contactCursor, ContactsContract.CommonDataKinds.StructuredPostal.TYPE)
        );
    }

    /**
     * Houses contact data extracted from local contacts.
     */
    public static final class ContactInfo {
        private final String name;

        private final List<String> addresses;
        private final List<String> phones;
        private final byte[] photo;

        /**
         * Holds a snapshot of the contact's data. The lists are copied into unmodifiable lists and
         * the photo array is copied, so later changes to the caller's lists or array do not reach
         * this object.
         */
        private ContactInfo(
                String name, List<String> addresses, List<String> phones, byte[] photo) {
            // A null or empty name is stored as "".
            this.name = TextUtils.isEmpty(name) ? "" : name;
            final List<String> localAddresses = (addresses == null)
                    ? java.util.Collections.<String>emptyList()
                    : addresses;
            this.addresses = Collections.unmodifiableList(new java.util.ArrayList<String>(localAddresses));
            final List<String> localPhones = (phones == null)
                    ? java.util.Collections.<String>emptyList()
                    : phones;
            this.phones = Collections.unmodifiableList(new java.util.ArrayList<String>(localPhones));
            this.photo = (photo == null) ? new byte[0] : Arrays.copyOf(photo, photo.length);
        }

        /**
         * Builds an instance with a name and addresses only, leaving no phones and an empty photo.
         */
        public static ContactInfo forAddresses(String name, List<String> addresses) {
            return create(name, addresses, java.util.Collections.<String>emptyList(), new byte[0]);
        }


        public static ContactInfo create(
                String name, List<String> addresses, List<String> phones, byte[] photo) {
            return new ContactInfo(name, addresses, phones, photo);
        }

        /**
         * The name stays empty here, unlike buildContactInfo, which substitutes the placeholder
         * resource.
         */
        public static ContactInfo empty() {
            return forAddresses("", java.util.Collections.<String>emptyList());
        }

        /**
         * Returns the List.toString form, for example "[a, b]", or "[]" when there are no
         * addresses, rather than the list itself.
         */
        public String getAddresses() {
            return addresses.toString();
        }

        public String getName() {
            return name;
        }

        public String getPhones() {
            return phones.toString();
        }

        /**
         * Returns a fresh copy on each call, so callers cannot change the stored bytes.
         */
        public byte[] getPhoto() {
            return Arrays.copyOf(photo, photo.length);
        }

        public boolean hasAddresses() {
            return !addresses.isEmpty();
        }
    }
}
