/*
 * Checks email addresses with one shared instance and one pattern that is compiled once, trimming
 * surrounding whitespace before matching.
 */
package nf.framework.core.util;

import java.util.regex.Pattern;

public class PatternUtil {

	private static final PatternUtil INSTANCE = new PatternUtil();
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static PatternUtil getInstance() {
		return INSTANCE;
	}

	public boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
