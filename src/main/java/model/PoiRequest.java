package model;

/**
 * A place search request as the voice/nearby resolver reads it: the intent ("address",
 * "navi intersection", "poi list"), the query, the spoken name and the codes that narrow it.
 */
public class PoiRequest {
    private String intent = "";
    private String query = "";
    private String name = "";
    private String sourceCode = "";
    private String idCode = "";
    private int[] kindCodes;

    public void setType(String type) {
        this.intent = type;
    }

    public String getIntent() {
        return intent;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The words as spoken: the name when one was given, else the query. */
    public String getSpokenText() {
        return name.isEmpty() ? query : name;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    /** The source code, e.g. "road1:road2" for an intersection. */
    public String getText() {
        return sourceCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setKindCodes(int[] kindCodes) {
        this.kindCodes = kindCodes;
    }

    public int[] getKindCodes() {
        return kindCodes;
    }
}
