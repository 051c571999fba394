/*
 * Sorts interchange or road names by which of two marker characters they contain and builds an
 * InterchangeValidateResult from the outcome. analyze classifies the name, then picks either a
 * transparent colour resource or, for marked names, the value from parseRoadNumber, which
 * classifies again and asks HighwayIconMapper for the icon. Unmarked names also get a short road
 * name, and the original name is passed into the result unchanged.
 */
package app.ui.list;

import kotlin.ranges.IntRange;

/**
 * Classifies a road name and maps it to a resource id via {@link HighwayIconMapper}.
 *
 */
public final class RoadNameClassifier {
    public static final RoadNameClassifier INSTANCE = new RoadNameClassifier();

    private RoadNameClassifier() { }

    private final Integer parseRoadNumber(String interName) {
        Integer iconMapId;

        // Its only caller is analyze's marked branch, so from there the mapper branch is always
        // taken. The -1 result applies to any other name.
        ClassificationResult result = classify(interName);
        switch (result) {
            case NO_RESULT:
            case FOUND_WITHOUT_NUMBER:
                iconMapId = -1;
                break;
            case FOUND_WITH_NUMBER1:
            case FOUND_WITH_NUMBER2:
                iconMapId = HighwayIconMapper.INSTANCE.getIconForCode(interName);
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        return iconMapId;
    }

    private final ClassificationResult classify(String interName) {
        ClassificationResult result;

        // Null and empty names both give NO_RESULT, so the later branches can assume a non-empty
        // string.
        if (interName == null || interName.length() <= 0) {
            result = ClassificationResult.NO_RESULT;
        } else {
            // Matching is case-sensitive. The first character is tested before the second, so a
            // name holding both comes out as FOUND_WITH_NUMBER1.
            boolean containsWord1 = kotlin.text.StringsKt.contains(interName, "\u570b", false);
            boolean containsWord2 = kotlin.text.StringsKt.contains(interName, "\u5feb", false);

            if (!containsWord1 && !containsWord2) {
                result = ClassificationResult.FOUND_WITHOUT_NUMBER;
            } else if (containsWord1) {
                result = ClassificationResult.FOUND_WITH_NUMBER1;
            } else {
                result = ClassificationResult.FOUND_WITH_NUMBER2;
            }
        }

        return result;
    }

    public final InterchangeValidateResult analyze(String interName) {
        ClassificationResult result = classify(interName);
        Integer parseResult;

        switch (result) {
            case NO_RESULT:
            case FOUND_WITHOUT_NUMBER:
                // Unmarked and empty names get the framework's transparent colour id in place of
                // an icon id.
                parseResult = android.R.color.transparent;
                break;
            case FOUND_WITH_NUMBER1:
            case FOUND_WITH_NUMBER2:
                parseResult = parseRoadNumber(interName);
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }

        String roadName = "";

        // Only FOUND_WITHOUT_NUMBER names get a roadName, taken from indices 0 through 1 (index 0
        // only for a one-character name). All other results keep the empty string.
        if (result == ClassificationResult.FOUND_WITHOUT_NUMBER) {
            if (interName != null) {
                String trimmed = kotlin.text.StringsKt.substring(interName,
                        new IntRange(0, Math.min(1, interName.length() - 1)));
                if (trimmed != null) {
                    roadName = trimmed;
                }
            }
        }

        // The result keeps the raw input, which is null when a null name gave NO_RESULT.
        return new InterchangeValidateResult(
                result,
                parseResult,
                roadName,
                interName);
    }

    /**
     * 名稱分類結果<br>
     *
     * 1. NO_RESULT: 名稱為 null 或空字串<br>
     * 2. FOUND_WITH_NUMBER1: 名稱檢查到特殊字[國]<br>
     * 3. FOUND_WITH_NUMBER2: 名稱檢查到特殊字[快]，未檢查到[國]<br>
     * 4. FOUND_WITHOUT_NUMBER: 名稱未檢查到上面定義的特殊字，<br>
     *                                   取前二字作為一般名稱。<br>
     *
     */
    public enum ClassificationResult {
        NO_RESULT,
        FOUND_WITH_NUMBER1,
        FOUND_WITH_NUMBER2,
        FOUND_WITHOUT_NUMBER;

        /**
         * Caches the constants as Kotlin EnumEntries.
         */
        private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
