package util;

public final class StringConcat {
	/**
	 * Appends the parts to builder and returns its whole text.
	 */
	public static String concat(StringBuilder builder, String... parts) {
		for (String part : parts) {
			builder.append(part);
		}
		return builder.toString();
	}
}
