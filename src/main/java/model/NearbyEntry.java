package model;

/**
 * One row of assets/nearby_table.json: a spoken word and the POI kind names (one to three levels)
 * it stands for.
 */
public class NearbyEntry {
    private String word = "";
    private String kind1 = "";
    private String kind2 = "";
    private String kind3 = "";

    public String getWord() {
        return word;
    }

    public String getKind1() {
        return kind1;
    }

    public String getKind2() {
        return kind2;
    }

    public String getKind3() {
        return kind3;
    }

    public boolean isKind2() {
        return kind2 != null && !kind2.isEmpty() && (kind3 == null || kind3.isEmpty());
    }

    public boolean isKind3() {
        return kind3 != null && !kind3.isEmpty();
    }
}
