/*
 * Builds an element tree in memory from an XML string, with a SAX ContentHandler passed to
 * android.util.Xml.parse. startElement creates a ParsedElement linked to the element on top of a
 * stack and pushes it. endElement pops that element, stores the trimmed text gathered since the
 * last close as its value, and records it as the last element closed. That makes the root the
 * element returned. parse resets the parser state and shares it with the handler, so one instance
 * must not run two parses at the same time.
 */
package app.tracking;

import android.util.Xml;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class XmlAdParser2
{
    private final SdkLogger logger;
    /**
     * Gathers trimmed text chunks since the last element closed; cleared on each endElement.
     */
    private StringBuilder textBuffer;
    private Stack<ParsedElement> elementStack;
    private ParsedElement lastClosedElement;
    /**
     * Whole seconds, so the logged parse duration has one-second resolution.
     */
    private long startTimeSeconds;

    XmlAdParser2(SdkController sdk)
    {
        // The handler logs through this logger, so a null SDK is rejected at construction.
        if (sdk != null)
            this.logger = sdk.getLogTrace();
        else
            throw new IllegalArgumentException(StringDecoder.decode(""));
    }

    private Map<String, String> toAttributeMap(Attributes attrs)
    {
        if (attrs != null)
        {
            int count = attrs.getLength();
            // Keys are qualified names, so a prefixed attribute keeps its prefix; null Attributes
            // gives the shared immutable empty map.
            Map<String, String> attributeMap = new HashMap<>(count);

            for (int i = 0; i < count; i++)
            {
                attributeMap.put(attrs.getQName(i), attrs.getValue(i));
            }

            return attributeMap;
        }
        else
        {
            return Collections.emptyMap();
        }
    }

    public static XmlElement parseXml(String xml, SdkController sdk) throws SAXException
    {
        XmlAdParser2 parser = new XmlAdParser2(sdk);
        return parser.parse(xml);
    }

    public XmlElement parse(String xml) throws SAXException
    {
        if (xml == null)
            throw new IllegalArgumentException(StringDecoder.decode(""));

        this.textBuffer = new StringBuilder();
        this.elementStack = new Stack<>();
        this.lastClosedElement = null;

        ContentHandler handler = new ContentHandler()
        {

            @Override
            public void characters(char[] ch, int start, int length)
            {
                // Each chunk is trimmed before it is added, so whitespace at the edges of text
                // delivered in separate callbacks is dropped.
                String text = new String(Arrays.copyOfRange(ch, start, start + length)).trim();
                if (StringUtils.isNotEmpty(text))
                {
                    textBuffer.append(text);
                }
            }

            @Override
            public void endDocument()
            {
                long duration = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - startTimeSeconds;
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode(""));
            }

            @Override
            public void endElement(String uri, String localName, String name)
            {
                lastClosedElement = elementStack.pop();
                // The buffer is not cleared on startElement, so text before a child in mixed
                // content ends up in the child: in <a>x<b>y</b></a>, b gets xy. The parent keeps
                // only the text after its last child.
                lastClosedElement.setValue(textBuffer.toString().trim());
                textBuffer.setLength(0);
            }

            @Override
            public void endPrefixMapping(String prefix)
            {
            }

            @Override
            public void ignorableWhitespace(char[] ch, int start, int length)
            {
            }

            @Override
            public void processingInstruction(String target, String data)
            {
            }

            @Override
            public void setDocumentLocator(Locator locator)
            {
            }

            @Override
            public void skippedEntity(String name)
            {
            }

            @Override
            public void startDocument()
            {
                logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                startTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            }

            @Override
            public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
            {
                try
                {
                    // An empty stack means this is the root, which gets no parent.
                    ParsedElement parent = elementStack.isEmpty() ? null : elementStack.peek();
                    ParsedElement element = new ParsedElement(localName, toAttributeMap(attributes), parent);
                    if (parent != null) parent.addChild(element);
                    elementStack.push(element);
                }
                catch (Exception e)
                {
                    // A failure while building the element is logged and rethrown as a
                    // SAXException, so Xml.parse stops and the error reaches parse's caller.
                    logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode("") + localName + StringDecoder.decode(""), e);
                    throw new SAXException(StringDecoder.decode(""), e);
                }
            }

            @Override
            public void startPrefixMapping(String prefix, String uri)
            {
            }
        };

        // Runs synchronously, so every handler callback has finished before the result is checked.
        Xml.parse(xml, handler);

        // No closed element means the input yielded no element, which is reported as a
        // SAXException instead of returning null.
        if (lastClosedElement == null)
            throw new SAXException(StringDecoder.decode(""));

        return lastClosedElement;
    }

    /**
     * Mutable subclass that lets the handler fill in the value and children fields inherited from
     * XmlElement; addChild rejects a null child with IllegalArgumentException.
     */
    static class ParsedElement extends XmlElement
    {
        ParsedElement(String name, Map<String, String> attributes, XmlElement parent)
        {
            super(name, attributes, parent);
        }

        void setValue(String val)
        {
            this.value = val;
        }

        void addChild(XmlElement child)
        {
            if (child != null)
                children.add(child);
            else
                throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

}
