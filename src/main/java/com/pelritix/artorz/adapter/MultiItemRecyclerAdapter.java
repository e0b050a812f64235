/*
 * Calls the base constructor with a null context and layout id 0.
 */
package com.pelritix.artorz.adapter;

public abstract class MultiItemRecyclerAdapter<T> extends CommonRecyclerAdapter<T> {

    protected MultiItemRecyclerAdapter() {
        super(null, 0);
    }
}
