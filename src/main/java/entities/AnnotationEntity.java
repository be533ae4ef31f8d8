package entities;

import java.util.LinkedHashMap;

/** Name to value map: field name to its annotation's map, or annotation element name to value. */
public class AnnotationEntity extends LinkedHashMap<String, Object> {
}
