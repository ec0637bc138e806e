/*
 * Keeps at most one db4o container open, for the path last returned by getDbFilePath. Every data
 * operation goes through openContainer and is synchronized on the helper, so only one thread at a
 * time uses the container. Field lookups scan all records of getClassT and compare a field read by
 * reflection.
 */
package com.jalnetor.zzs.db4o;

import android.content.Context;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps records of one class in a db4o file. The file is asked of the subclass on every call, so
 * a changed path (another user or item kind) opens the other file; a null path reads as an empty
 * store and drops writes.
 */
public abstract class AbsBaseDb4oHelper<T> {

	private Context mcontext;
	private ObjectContainer container;
	private String containerPath;

	public AbsBaseDb4oHelper(Context ctx) {
		// Keeps the application context, so the helper holds no activity alive.
		mcontext = ctx.getApplicationContext();
	}

	protected abstract Class<T> getClassT();

	/** Name of the field that identifies a record. */
	protected abstract String setObjectIndexedField();

	/** The db4o file, or null when there is none for the current state. */
	protected abstract String getDbFilePath();

	protected Context getContext() {
		return mcontext;
	}

	/**
	 * For the same non-null path as before, the open container is reused. Otherwise the old
	 * container is closed before another file opens, and a null path leaves no container. Example:
	 * path A then B closes A and opens B; going back to A reopens A.
	 */
	private ObjectContainer openContainer() {
		String path = getDbFilePath();
		if (container != null && path != null && path.equals(containerPath)) {
			return container;
		}
		if (container != null) {
			container.close();
			container = null;
		}
		containerPath = path;
		if (path != null) {
			container = Db4oEmbedded.openFile(path);
		}
		return container;
	}

	/** Records whose field holds a value equal to value; empty, never null. */
	protected synchronized ObjectSet<T> fetchListByColumnField(String field, Object value) {
		// Reads every record of the class and tests the named field, so the cost grows with the
		// store. Matching uses equals, and null matches only null.
		List<T> found = new ArrayList<T>();
		ObjectContainer db = openContainer();
		if (db != null) {
			for (T object : db.query(getClassT())) {
				Object fieldValue = readField(object, field);
				if (fieldValue == null ? value == null : fieldValue.equals(value)) {
					found.add(object);
				}
			}
		}
		return new ObjectSet<T>(found);
	}

	/** True when a record's indexed field equals value. */
	protected boolean isContainObject(Object value) {
		// Not synchronized itself; the lock is taken inside fetchListByColumnField.
		return !fetchListByColumnField(setObjectIndexedField(), value).isEmpty();
	}

	protected synchronized void saveObject(T object) {
		ObjectContainer db = openContainer();
		if (db != null) {
			db.store(object);
			db.commit();
		}
	}

	/**
	 * All records are stored before a single commit, so the list is written as one transaction.
	 */
	protected synchronized void saveObjectList(List<T> list) {
		ObjectContainer db = openContainer();
		if (db != null) {
			for (T object : list) {
				db.store(object);
			}
			db.commit();
		}
	}

	/** Deletes a record fetched through this helper. */
	protected synchronized void deleteObject(T object) {
		// db4o matches the object by identity within the open container, which is why the record
		// must come from this helper.
		ObjectContainer db = openContainer();
		if (db != null) {
			db.delete(object);
			db.commit();
		}
	}

	/** Deletes every record of the current file. */
	public synchronized void deleteAllRows() {
		ObjectContainer db = openContainer();
		if (db != null) {
			for (T object : db.query(getClassT())) {
				db.delete(object);
			}
			db.commit();
		}
	}

	public synchronized List<T> fetchAllRows() {
		ObjectContainer db = openContainer();
		// Results are copied into a new ArrayList; with no file the list is empty.
		return db != null ? new ArrayList<T>(db.query(getClassT())) : new ArrayList<T>();
	}

	/**
	 * Walks from the object's class up through its superclasses, so inherited private fields are
	 * found. A name found nowhere throws IllegalArgumentException, and an access failure is
	 * rethrown as IllegalStateException.
	 */
	private static Object readField(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(object.getClass().getName() + " has no field " + name);
	}
}
