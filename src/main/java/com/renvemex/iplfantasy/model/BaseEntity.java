/*
 * Common base for parsed entities, giving each one its numeric id.
 */
package com.renvemex.iplfantasy.model;

public abstract class BaseEntity implements JsonParseable {
    public long id;
}
