package app.tracking;

public class StringConstants {
	// Decoded prefix followed by a decoded value with two decoded patterns removed
	public static final String decodedValue = StringDecoder.decode("")
		+ StringDecoder
			.decode("")
			.replaceAll(
				StringDecoder
					.decode(""),
				"")
			.replaceAll(
				StringDecoder
					.decode(""),
				"");
}
