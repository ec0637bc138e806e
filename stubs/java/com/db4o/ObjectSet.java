/*
 * Stand-in for the db4o object database: a small working object store kept in one file by Java
 * serialization. This is the result of a query: a list that is also walked with hasNext/next.
 */
package com.db4o;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {

	private static final long serialVersionUID = 1L;
	private int cursor;

	public ObjectSet(Collection<? extends T> found) {
		super(found);
	}

	@Override
	public boolean hasNext() {
		return cursor < size();
	}

	@Override
	public T next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return get(cursor++);
	}
}
