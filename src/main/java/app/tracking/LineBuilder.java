/*
 * Accumulates text in one StringBuilder; each appendLine or field call writes "\n" before its
 * text, so output built only from those calls begins with a newline.
 */
package app.tracking;

/**
 * StringBuilder with utility functions for formatting lined text.
 */
public class LineBuilder
{
	private final StringBuilder buffer = new StringBuilder();

	@Override
	public String toString()
	{
		return buffer.toString();
	}

	public LineBuilder appendDecodedText()
	{
		buffer.append(StringDecoder.decode(""));
		return this;
	}

	public LineBuilder appendLine(String like)
	{
		buffer.append("\n").append(like);
		return this;
	}

	public LineBuilder appendField(String name, Object content)
	{
		return appendFieldWithSuffix(name, content, "");
	}

	public LineBuilder appendFieldWithSuffix(String name, Object value, String suffix)
	{
		buffer.append("\n").append(name).append(StringDecoder.decode("")).append(value).append(suffix);
		return this;
	}
}
