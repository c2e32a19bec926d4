/*
 * Reads an ad element's child text and a child's attribute, substituting a decoded fallback string
 * whenever the value is null or empty, and wraps a third child in an XmlAdParser, giving null when
 * that child is absent.
 */
package app.tracking;

import android.text.TextUtils;

import org.w3c.dom.Node;

class AdTextNodeReader {

    private final Node node;

    AdTextNodeReader(Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    String getNodeValue() {

        String value = XmlUtils.getText(XmlUtils.findChild(node, StringDecoder.decode("")));

        // TextUtils.isEmpty is true for both null and empty text, so both take the fallback.
        return TextUtils.isEmpty(value) ? StringDecoder.decode("") : value;
    }

    String getAttributeValue() {

        String value = XmlUtils.getAttribute(XmlUtils.findChild(node, StringDecoder.decode("")), StringDecoder.decode(""));

        return TextUtils.isEmpty(value) ? StringDecoder.decode("") : value;
    }

    XmlAdParser getChildNode() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return child != null ? new XmlAdParser(child) : null;
    }
}
