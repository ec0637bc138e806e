/*
 * Stand-in for the db4o object database: a small working object store kept in one file by Java
 * serialization. An open database; stored objects keep their identity while it is open.
 */
package com.db4o;

public interface ObjectContainer {

	/** Adds the object, or keeps it if this very object is already stored. */
	void store(Object object);

	/** Removes this very object (one returned by a query of this container). */
	void delete(Object object);

	/** All stored objects of the class (subclasses included), in the order stored. */
	<T> ObjectSet<T> query(Class<T> clazz);

	/** Writes the stored objects to the file. */
	void commit();

	/** Commits and closes; returns false if it was closed already. */
	boolean close();
}
