/*
 * Base for payloads that render themselves as JSON text.
 */
package app.json;

public abstract class ApiResult {

    public boolean shouldAppendPassCode() {

        return true;
    }

    public abstract String getJSONResult();
}
