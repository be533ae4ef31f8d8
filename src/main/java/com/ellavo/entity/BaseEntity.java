/*
 * Common parent for the app's entities, joining the library base entity with the id-provider
 * interface.
 */
package com.ellavo.entity;

import mapping.IdHolder;

import obj.CBaseEntity;

public abstract class BaseEntity extends CBaseEntity implements IdHolder.IdProvider {
}
