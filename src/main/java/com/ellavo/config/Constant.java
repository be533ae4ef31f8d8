/*
 * Inherits the cache paths and adds enums for user role and for add or edit mode.
 */
package com.ellavo.config;

import com.galrolor.baselibrary.cache.CachePaths;

public class Constant extends CachePaths {

    public enum Role {
        Teacher, Student
    }

    public enum Mode {
        Add, Edit
    }
}
