/*
 * Turns loosely filled address fields into one normalized address string, along with the region,
 * street and postal code it found and labels for how each was obtained. formatAddress is the only
 * entry point. It picks a postal code, flattens the text with normalizeText, and derives the
 * region from the structured fields, then the full address, then the postal lookup. It then tries
 * addressLine3 and then the full address for a road plus house number, falling back to plain text.
 * All helpers are stateless, and the static patterns are compiled once and shared.
 */
package com.tortafen.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class AddressNormalizer2 {

    /**
     * Group 1 is a number in ASCII digits, fullwidth digits or the listed CJK numerals, followed
     * by 號 and an optional 之 plus a second number, e.g. "12號之3".
     */
    private static final Pattern houseNumberPattern =
            Pattern.compile("([0-9０-９一二三四五六七八九十百]+號(?:之[0-9０-９一二三四五六七八九十百]+)?)");

    /**
     * An optional 地下, then either B/b with optional digits or a number, then 樓; e.g. "B1樓" or
     * "3樓".
     */
    private static final Pattern floorPattern =
            Pattern.compile("((?:地下)?(?:[Bb][0-9０-９]*|[0-9０-９一二三四五六七八九十百]+)樓)");

    /**
     * One to ten characters that are not digits, whitespace, separators, 號 or 樓, ending in 路, 街 or
     * 道, then optional numbered 段, 巷 and 弄 parts. Callers strip the region first, so city and
     * district names are not swallowed into the road name.
     */
    private static final Pattern roadPattern =
            Pattern.compile("([^0-9０-９\\s,，、號樓]{1,10}(?:路|街|道)(?:[0-9０-９一二三四五六七八九十百之-]+段)?(?:[0-9０-９一二三四五六七八九十百之-]+巷)?(?:[0-9０-９一二三四五六七八九十百之-]+弄)?)");

    /**
     * Matches a whole 3 to 6 digit run, not part of a longer run. isPostalCode then keeps only 3,
     * 5 or 6 digit values.
     */
    private static final Pattern postalCodePattern =
            Pattern.compile("(?<![0-9０-９])([0-9０-９]{3,6})(?![0-9０-９])");

    /**
     * Returns the value, or an empty string for null.
     */
    static String nullSafe(String value) {
        return nullToEmpty(value);
    }

    /**
     * Holds the raw address fields. Every field is stored non-null.
     */
    static final class AddressInput {
        final String fullAddress;
        final String cityPart;
        final String districtPart;
        final String addressLine3;
        final String addressLine4;
        final String postalCode;
        final String infoArea5;
        final String gpsRemark;

        private AddressInput(String fullAddress, String cityPart, String districtPart,
                             String addressLine3, String addressLine4,
                             String postalCode, String infoArea5, String gpsRemark) {
            this.fullAddress = nullToEmpty(fullAddress);
            this.cityPart = nullToEmpty(cityPart);
            this.districtPart = nullToEmpty(districtPart);
            this.addressLine3 = nullToEmpty(addressLine3);
            this.addressLine4 = nullToEmpty(addressLine4);
            this.postalCode = nullToEmpty(postalCode);
            this.infoArea5 = nullToEmpty(infoArea5);
            this.gpsRemark = nullToEmpty(gpsRemark);
        }

        /**
         * The constructor is private, so this is the only way to build an input; it turns each
         * null into "".
         */
        static AddressInput create(String fullAddress, String cityPart, String districtPart,
                                   String addressLine3, String addressLine4,
                                   String postalCode, String infoArea5, String gpsRemark) {
            return new AddressInput(fullAddress, cityPart, districtPart,
                    addressLine3, addressLine4, postalCode, infoArea5, gpsRemark);
        }
    }

    /**
     * Records which formatAddress branch built fullAddress: road and number taken from
     * addressLine3, road and number taken from the full address, the full address text as is, the
     * addressLine3 text alone, or nothing.
     */
    static enum AddressFormat {
        STRUCTURED, FORMATTED_REORDERED, FORMATTED, STREET, EMPTY
    }

    /**
     * Records where the region came from: the city, district and line-4 fields, the full address,
     * the postal code lookup, or nowhere.
     */
    static enum AddressPrecision {
        STRUCTURED, FORMATTED, POSTCODE, NONE
    }

    /**
     * Holds the result of an address-formatting pass.
     * The string fields are never null (empty string instead of null).
     */
    static final class AddressResult {
        final String fullAddress;
        final AddressFormat matchType;
        final String region;
        final String street;
        final String postalCode;
        final AddressPrecision precision;

        private AddressResult(String fullAddress, AddressFormat matchType,
                              String region, String street, String postalCode,
                              AddressPrecision precision) {
            this.fullAddress = nullToEmpty(fullAddress);
            this.matchType = matchType;
            this.region = nullToEmpty(region);
            this.street = nullToEmpty(street);
            this.postalCode = nullToEmpty(postalCode);
            this.precision = precision;
        }

        static AddressResult create(String fullAddress, AddressFormat matchType,
                                    String region, String street, String postalCode,
                                    AddressPrecision precision) {
            return new AddressResult(fullAddress, matchType, region, street, postalCode, precision);
        }

        /**
         * Returned only for a null input; a non-null input with no usable text still carries its
         * region and postal code.
         */
        static AddressResult empty() {
            return create("", AddressFormat.EMPTY, "", "", "", AddressPrecision.NONE);
        }
    }

    static AddressResult formatAddress(AddressInput input) {
        if (input == null) {
            return AddressResult.empty();
        }

        // The postal field wins only if it normalizes to exactly 3, 5 or 6 ASCII digits; otherwise
        // fullAddress and then addressLine3 are scanned.
        String postalCode = normalizePostalCode(input.postalCode);
        if (isEmpty(postalCode)) {
            postalCode = findPostalCode(input.fullAddress, input.addressLine3);
        }

        // Joined with no separator; normalizeText then removes spaces and commas so city and
        // district tokens sit next to each other.
        String fullWithoutZip = normalizeText(concat(
                input.cityPart,
                input.districtPart,
                input.addressLine4));

        // Lines equal to the postal code or infoArea5 are dropped before flattening, because
        // normalizeText removes newlines and would merge them into the address.
        String address = normalizeText(cleanAddressLines(
                input.fullAddress, postalCode, input.infoArea5));

        // Region: structured fields first, then the formatted address, then the postal code.
        String region = extractCityDistrict(fullWithoutZip);
        // Set optimistically and overwritten on each fallback below.
        AddressPrecision precision = AddressPrecision.STRUCTURED;
        if (isEmpty(region)) {
            region = extractCityDistrict(address);
            precision = isEmpty(region) ? AddressPrecision.NONE : AddressPrecision.FORMATTED;
        }
        if (isEmpty(region)) {
            region = PostalDistrictLookup.districtOf(postalCode);
            precision = isEmpty(region) ? AddressPrecision.NONE : AddressPrecision.POSTCODE;
        }

        String fromAddressLine3 = extractStreetAndNumber(input.addressLine3, region);
        if (hasStreetAndNumber(fromAddressLine3)) {
            // The region was stripped from the street, so prefixing it rebuilds the full form
            // without doubling it.
            return AddressResult.create(region + fromAddressLine3,
                    AddressFormat.STRUCTURED, region, fromAddressLine3, postalCode, precision);
        }

        String streetNumber = extractStreetAndNumber(address, region);
        if (hasStreetAndNumber(streetNumber)) {
            // prefixIfMissing adds the region only when the normalized street does not already
            // contain it.
            return AddressResult.create(prefixIfMissing(streetNumber, region),
                    AddressFormat.FORMATTED_REORDERED, region, streetNumber, postalCode, precision);
        }

        if (!isEmpty(address)) {
            return AddressResult.create(prefixIfMissing(address, region),
                    AddressFormat.FORMATTED, region, fromAddressLine3, postalCode, precision);
        }

        if (!isEmpty(fromAddressLine3)) {
            return AddressResult.create(region + fromAddressLine3,
                    AddressFormat.STREET, region, fromAddressLine3, postalCode, precision);
        }

        return AddressResult.create("", AddressFormat.EMPTY, region, "", postalCode, precision);
    }

    /**
     * Flattens text for matching. It removes CR/LF, ASCII and fullwidth commas, 、, ASCII spaces
     * and U+3000, maps 臺 to 台, and maps fullwidth digits and hyphen to ASCII. For example "臺北市
     * １２號" becomes "台北市12號". Tabs inside the text are kept; trim only affects the ends.
     */
    private static String normalizeText(String source) {
        if (source == null) {
            return "";
        }

        String result = source;
        result = result.replace("\r", "")
                .replace("\n", "");

        result = result.replace("，", "")
                .replace(",", "")
                .replace("、", "");

        result = result.replace(" ", "")
                .replace("\u3000", "");

        result = result.replace("臺", "台");

        result = result.replace("０", "0")
                .replace("１", "1")
                .replace("２", "2")
                .replace("３", "3")
                .replace("４", "4")
                .replace("５", "5")
                .replace("６", "6")
                .replace("７", "7")
                .replace("８", "8")
                .replace("９", "9");

        result = result.replace("－", "-");

        return result.trim();
    }

    /**
     * Only one-character entries can match; null entries are skipped.
     */
    private static boolean containsChar(String[] array, char target) {
        for (String item : array) {
            if (item == null) {
                continue;
            }
            if (item.length() == 1 && item.charAt(0) == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first suffix character that closes a run of at least two characters. From the
     * suffix it walks left over CJK ideographs and stops at a non-CJK character or another region
     * character. For example, in "台北市大安區" the suffix 區 yields "大安區", because the walk stops at 市.
     * A lone suffix such as the one in "5區" gives length 1 and scanning continues.
     */
    private static String extractSuffixedToken(String source, String... suffixChars) {
        for (int i = 0; i < source.length(); i++) {
            if (containsChar(suffixChars, source.charAt(i))) {
                int start = i - 1;
                while (start >= 0
                        && isCjkChar(source.charAt(start))
                        && !isRegionChar(source.charAt(start))) {
                    start--;
                }
                start++;

                String token = source.substring(start, i + 1);
                if (token.length() >= 2) {
                    return token;
                }
            }
        }
        return "";
    }

    /**
     * For each value in order it tries whitespace/comma tokens first, then the regex over the raw
     * text. Either way a number directly followed by 號, 樓, 段, 巷 or 弄 is skipped, since it is part
     * of the street. Example: "100 台北市" gives "100", while "100號" gives nothing.
     */
    private static String findPostalCode(String... values) {
        if (values == null) {
            return "";
        }

        for (String value : values) {
            if (isEmpty(value)) {
                continue;
            }

            String[] tokens = value.split("[\\s,，、]+");
            for (int i = 0; i < tokens.length; i++) {
                String code = normalizePostalCode(tokens[i]);
                if (isEmpty(code)) {
                    continue;
                }
                // A separated marker, as in "12 號", means the number is a house or lane number.
                if (i + 1 < tokens.length && isAddressMarker(tokens[i + 1])) {
                    continue;
                }
                return code;
            }

            Matcher matcher = postalCodePattern.matcher(value);
            while (matcher.find()) {
                String code = normalizePostalCode(matcher.group(1));
                // The regex runs on the raw value, so fullwidth digits match here and become ASCII
                // through normalizePostalCode.
                if (isEmpty(code) || followedByMarker(value, matcher.end())) {
                    continue;
                }
                return code;
            }
        }

        return "";
    }

    private static String matchFirstGroup(Pattern pattern, String source) {
        if (source == null) {
            return "";
        }

        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * Keeps the last match, so when the text names several roads the later one is used.
     */
    private static String matchLastGroup(Pattern pattern, String source) {
        if (source == null) {
            return "";
        }

        String result = "";
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    /**
     * Spaces are removed before the digit check, so "1 00" is accepted as "100", and fullwidth
     * digits are accepted after mapping.
     */
    private static String normalizePostalCode(String raw) {
        if (raw == null) {
            return "";
        }

        String normalized = normalizeText(raw);
        return isPostalCode(normalized) ? normalized : "";
    }

    private static boolean hasStreetAndNumber(String source) {
        // Both parts only need to occur somewhere in the text; their order is not checked.
        return !isEmpty(matchLastGroup(roadPattern, source))
                && !isEmpty(matchFirstGroup(houseNumberPattern, source));
    }

    private static boolean isAddressMarker(String text) {
        return "號".equals(text)
                || "樓".equals(text)
                || "段".equals(text)
                || "巷".equals(text)
                || "弄".equals(text);
    }

    private static boolean followedByMarker(String source, int index) {
        while (index < source.length() && Character.isWhitespace(source.charAt(index))) {
            index++;
        }
        return index < source.length() && isAddressMarker(String.valueOf(source.charAt(index)));
    }

    private static boolean isRegionChar(char ch) {
        return ch == '區' || ch == '鄉' || ch == '鎮' || ch == '市' || ch == '縣';
    }

    /**
     * Covers only the basic CJK Unified Ideographs block, so digits, Latin letters and punctuation
     * end the backward walk in extractSuffixedToken.
     */
    private static boolean isCjkChar(char ch) {
        return ch >= 0x4E00 && ch <= 0x9FFF;
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static boolean isPostalCode(String str) {
        return str.matches("[0-9]{3}|[0-9]{5}|[0-9]{6}");
    }

    private static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (!isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Removes every occurrence of the city and district tokens found in the region, wherever they
     * appear in the address.
     */
    private static String removeRegion(String address, String region) {
        if (isEmpty(region)) {
            return address;
        }

        String city = extractSuffixedToken(region, "市", "縣");
        String district = extractSuffixedToken(region, "區", "鄉", "鎮");

        String result = address;
        if (!isEmpty(city)) {
            result = result.replace(city, "");
        }
        if (!isEmpty(district)) {
            result = result.replace(district, "");
        }

        return result;
    }

    private static String cleanAddressLines(String addressLine1, String postalCode, String infoArea5) {
        String cleaned = nullToEmpty(addressLine1);
        cleaned = removeMatchingLines(cleaned, postalCode);
        cleaned = removeMatchingLines(cleaned, infoArea5);
        return cleaned;
    }

    /**
     * Compares lines after normalizing both sides and keeps the remaining lines joined with "\n".
     * An empty source or target returns the source unchanged.
     */
    private static String removeMatchingLines(String source, String target) {
        if (isEmpty(source) || isEmpty(target)) {
            return source;
        }

        String normalizedTarget = normalizeText(target);
        StringBuilder sb = new StringBuilder();

        String[] lines = source.split("\\r?\\n", -1);
        for (String line : lines) {
            if (normalizedTarget.equals(normalizeText(line))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Returns road, house number and floor (floor may be "") when both road and number are found.
     * Otherwise it returns the whole region-stripped text, which the callers then test with
     * hasStreetAndNumber.
     */
    private static String extractStreetAndNumber(String address, String cityDistrict) {
        String normalized = normalizeText(address);
        if (isEmpty(normalized)) {
            return "";
        }

        normalized = removeRegion(normalized, cityDistrict);

        String houseNumber = matchFirstGroup(houseNumberPattern, normalized);
        String road = matchLastGroup(roadPattern, normalized);

        if (!isEmpty(houseNumber) && !isEmpty(road)) {
            String floor = matchFirstGroup(floorPattern, normalized);
            return road + houseNumber + floor;
        }

        return normalized;
    }

    /**
     * An empty prefix or value is returned as given, without normalizing. Otherwise the normalized
     * value is returned and the prefix is prepended only when it appears nowhere in it.
     */
    private static String prefixIfMissing(String value, String prefix) {
        if (isEmpty(prefix) || isEmpty(value)) {
            return value;
        }

        String normalized = normalizeText(value);
        if (normalized.startsWith(prefix) || normalized.contains(prefix)) {
            return normalized;
        }
        return prefix + normalized;
    }

    /**
     * With an empty base the suffix alone is returned; a suffix already contained in the base is
     * not appended again.
     */
    private static String appendIfAbsent(String base, String suffix) {
        if (isEmpty(base)) {
            return (suffix == null) ? "" : suffix;
        }

        if (isEmpty(suffix) || base.contains(suffix)) {
            return base;
        }

        return base + suffix;
    }

    /**
     * Builds city plus district from the first 市/縣 token and the first 區/鄉/鎮 token, or whichever
     * one exists. For example "台北市大安區忠孝東路" gives "台北市大安區".
     */
    private static String extractCityDistrict(String text) {
        String normalized = normalizeText(text);
        if (isEmpty(normalized)) {
            return "";
        }

        String city = extractSuffixedToken(normalized, "市", "縣");
        String district = extractSuffixedToken(normalized, "區", "鄉", "鎮");

        return appendIfAbsent(city, district);
    }
}
