/*
 * Holds one column's name, type text, length, precision and default, beside the annotation's
 * name-to-value entries that the constructor copies in.
 */
package entities;

/** One table column read from an annotation; the type keeps its surrounding spaces. */
public class DBAnnotationEntity extends AnnotationEntity {

	private String column;
	private String type;
	private int length;
	private int point;
	private String defaultVal;

	public DBAnnotationEntity(AnnotationEntity src) {
		// Only the map entries are copied; the typed fields stay null or 0 until their setters
		// run.
		putAll(src);
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getDefaultVal() {
		return defaultVal;
	}

	public void setDefaultVal(String defaultVal) {
		this.defaultVal = defaultVal;
	}
}
