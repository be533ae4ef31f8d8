/*
 * Carries no fields of its own, and getId always returns an empty string.
 */
package com.ellavo.entity;

public class ThreadEntity extends BaseEntity {
    @Override
    public String getId() {
        return "";
    }
}
