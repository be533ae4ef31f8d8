package app.sqlite;

public class SqlTypes {

	/** Fills a type format with length and precision, e.g. " VARCHAR(%s) " gives " VARCHAR(255) "; formats without %s come back as they are. */
	public static String typeFor(String typeFormat, int length, int point) {
		return String.format(typeFormat, length, point);
	}

	/**
	 * The spaces around the type let it be appended straight after a column name, e.g. 40 gives "
	 * VARCHAR(40) ".
	 */
	public static String typeWithLength(int length) {
		return typeFor(" VARCHAR(%s) ", length, 0);
	}
}
