/*
 * Maps numeric area codes to place names, loaded once from a bundled text resource into a shared
 * static map when the class initialises. GetArea and GetAreaByShi build a full name by joining the
 * names of each level a code belongs to. getProvinces, getCits and getTowns scan the whole map and
 * return one level's entries sorted by numeric code. Every method here only reads ALL_AREAS.
 */
package nf.framework.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AreaOpe {

	public static class ComparatorByCode implements Comparator<AreaBean> {

		@Override
		public int compare(AreaBean o1, AreaBean o2) {
			String code1 = o1.getCode();
			String code2 = o2.getCode();
			if (Double.parseDouble(code1) > Double.parseDouble(code2)) {
				return 1;
			} else {
				return -1;
			}
		}

	}
	public static class AreaBean {
		public AreaBean() {
			
		}
		public AreaBean(String code, String name) {
			super();
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		String code;

		public String getName() {
			return name;
		}

		String name;

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return code + " " + name;
		}
	}

	/**
	 * Filled during class initialisation, so every static method sees the loaded map; it stays
	 * empty when the resource is absent.
	 */
	public static final HashMap<String, String> ALL_AREAS = queryArea();

	/**
	 * Reads the area list shipped beside this class (areas.txt, one "code,name" a line, UTF-8).
	 */
	public static HashMap<String, String> queryArea() {
		HashMap<String, String> areas = new HashMap<String, String>();
		java.io.InputStream in = AreaOpe.class.getResourceAsStream("areas.txt");
		if (in == null) {
			return areas;
		}
		try {
			java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int comma = line.indexOf(',');
					// Lines with no comma, or with the comma first, are skipped; a repeated code
					// keeps the name from its later line.
					if (comma > 0) {
						areas.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return areas;
	}

	// Province codes are multiples of 500, city codes lie between a province code and the next,
	// and town codes carry a fractional part after the city code.
	public static String GetArea(String code) {
		// The number of dot-separated parts picks the level: "1003" gives 1, "1003.2" gives 2, and
		// a code with more dots returns an empty string.
		int l = code.split("\\.").length;
		if (l == 1) {
			double cod = Double.valueOf(code);
			if (cod % 500 == 0) {
				return ALL_AREAS.get(code);
			} else {
				return GetAreaByShi(code);
			}
		} else if (l == 2) {
			String[] ks = code.split("\\.");
			return GetAreaByShi(ks[0]) + ALL_AREAS.get(code);
		} else {
			return "";
		}
	}

	public static String GetAreaByShi(String code) {
		// The code must be a whole number; e.g. 1003 leaves remainder 3, so the province key is
		// 1000 and the result is the name of 1000 followed by the name of 1003.
		int cod = Integer.valueOf(code);
		int mod = cod % 500;
		return ALL_AREAS.get(String.valueOf(cod - mod)) + ALL_AREAS.get(String.valueOf(cod));
	}

	public static ArrayList<AreaBean> getCits(String pCode) {
		Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
		ArrayList<AreaBean> list = new ArrayList<AreaOpe.AreaBean>();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String name = entry.getValue();
			int len = key.split("\\.").length;
			if (len != 1) {
				continue;
			}
			double cod = Double.valueOf(key);
			double cod0 = Double.valueOf(pCode);

			// Both bounds are exclusive, so for pCode "1000" only keys 1001 to 1499 qualify and
			// the province itself is left out.
			if (cod > cod0 && cod < 500 + cod0) {
				list.add(new AreaBean(key, name));
			}
		}
		Collections.sort(list, new ComparatorByCode());
		return list;
	}

	public static ArrayList<AreaBean> getProvinces() {
		Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
		ArrayList<AreaBean> list = new ArrayList<AreaOpe.AreaBean>();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String name = entry.getValue();
			// Dotted town keys parse here too but fail the multiple-of-500 test, e.g. 1003.5
			// leaves 3.5.
			double cod = Double.valueOf(key);
			if (cod % 500 == 0) {
				list.add(new AreaBean(key, name));
			}
		}
		Collections.sort(list, new ComparatorByCode());
		return list;
	}

	public static ArrayList<AreaBean> getTowns(String pCode) {
		Iterator<Map.Entry<String, String>> it = ALL_AREAS.entrySet().iterator();
		ArrayList<AreaBean> list = new ArrayList<AreaOpe.AreaBean>();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String name = entry.getValue();
			int len = key.split("\\.").length;
			if (len == 1) {
				continue;
			}
			Double cod = Double.valueOf(key);
			double cod0 = Double.valueOf(pCode);
			// Keeps keys strictly between the city code and the next integer, so "7003" collects
			// the 7003.x entries.
			if (cod > cod0 && cod < 1 + cod0) {
				list.add(new AreaBean(key, name));
			}
		}
		Collections.sort(list, new ComparatorByCode());
		return list;
	}

	public static void main(String[] args) {
		new AreaOpe();
		System.out.println(getProvinces());
		System.out.println(getCits("1000"));
		System.out.println(getTowns("7003"));
	}

}
