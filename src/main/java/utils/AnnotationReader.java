package utils;

import entities.AnnotationEntity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AnnotationReader {

	/**
	 * Maps each public field (inherited ones included) that carries the annotation to a map of
	 * every annotation element, defaults included, to its value.
	 */
	public static AnnotationEntity readFieldAnnotations(Class<? extends Annotation> annotationClass, Class<?> target) {
		AnnotationEntity result = new AnnotationEntity();
		// getFields returns public fields only, inherited ones included.
		for (Field field : target.getFields()) {
			Annotation annotation = field.getAnnotation(annotationClass);
			if (annotation == null) continue;
			AnnotationEntity values = new AnnotationEntity();
			// An annotation's declared methods are its elements; invoking one returns its value,
			// or its default.
			for (Method method : annotationClass.getDeclaredMethods()) {
				try {
					values.put(method.getName(), method.invoke(annotation));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			result.put(field.getName(), values);
		}
		return result;
	}
}
