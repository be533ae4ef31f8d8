/*
 * Declares an empty class with no fields or methods; Md5Utils holds one instance of it.
 */
package framework.utils;

public class Guard {
}
