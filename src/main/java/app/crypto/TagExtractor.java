package app.crypto;

/** Reads the text between an opening and a closing tag of a flat XML string. */
public abstract class TagExtractor {
	/**
	 * The text between the first {@code open} and the next {@code close}, or "" when either tag
	 * is missing.
	 */
	public static String extract(String xml, String open, String close) {
		int start = xml.indexOf(open);
		if (start < 0) return "";
		start += open.length();
		int end = xml.indexOf(close, start);
		return end < 0 ? "" : xml.substring(start, end);
	}
}
