package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class DatabaseAnnotation {

	/** Marks a public field as a column; type is a format such as " VARCHAR(%s) " filled with maxLength and point. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface IDatabaseAnnotation {
		String type();

		int maxLength();

		/**
		 * The second format argument after maxLength, so a format with two %s placeholders gets
		 * length then point; 0 when not given.
		 */
		int point() default 0;

		String defValue() default "";
	}
}
