package model;

/** One row of assets/nearby_id_table.json: a spoken word and the id code it stands for. */
public class NearbyIdEntry {
    private String word = "";
    private String code = "";

    public String getWord() {
        return word;
    }

    public String getCode() {
        return code;
    }
}
