package app.parse;

import app.json.JsonResponse;

/**
 * Base class for parsed results from JSON responses.
 */
abstract public class ResultParserBase extends JsonResponse {
}
