/*
 * Stand-in for the db4o object database: a small working object store kept in one file by Java
 * serialization. openFile loads the file's objects into memory; commit writes them all back.
 * Stored classes must be Serializable.
 */
package com.db4o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Db4oEmbedded {

	/**
	 * db4o creates the database file on open. This stub writes nothing until commit or close, and
	 * a missing or empty file starts an empty store.
	 */
	public static ObjectContainer openFile(String databaseFileName) {
		return new FileContainer(new File(databaseFileName));
	}

	private static class FileContainer implements ObjectContainer {

		private final File file;
		private List<Object> objects = new ArrayList<Object>();
		/**
		 * Only commit checks this flag. store, delete and query keep working after close, whereas
		 * db4o throws DatabaseClosedException for them.
		 */
		private boolean closed;

		@SuppressWarnings("unchecked")
		FileContainer(File file) {
			this.file = file;
			if (file.length() > 0) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					objects = (List<Object>) in.readObject();
				} catch (IOException | ClassNotFoundException e) {
					throw new IllegalStateException("cannot read db4o file " + file, e);
				}
			}
		}

		private int indexOf(Object object) {
			for (int i = 0; i < objects.size(); i++) {
				if (objects.get(i) == object) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public synchronized void store(Object object) {
			if (indexOf(object) < 0) {
				objects.add(object);
			}
		}

		@Override
		public synchronized void delete(Object object) {
			int i = indexOf(object);
			if (i >= 0) {
				objects.remove(i);
			}
		}

		@Override
		public synchronized <T> ObjectSet<T> query(Class<T> clazz) {
			List<T> found = new ArrayList<T>();
			for (Object object : objects) {
				if (clazz.isInstance(object)) {
					found.add(clazz.cast(object));
				}
			}
			return new ObjectSet<T>(found);
		}

		@Override
		public synchronized void commit() {
			if (closed) {
				throw new IllegalStateException("db4o file closed: " + file);
			}
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
				out.writeObject(new ArrayList<Object>(objects));
			} catch (IOException e) {
				throw new IllegalStateException("cannot write db4o file " + file, e);
			}
		}

		@Override
		public synchronized boolean close() {
			if (closed) {
				return false;
			}
			commit();
			closed = true;
			return true;
		}
	}
}
