/*
 * Wraps one non-null DOM element and reads its text or its attributes through XmlUtils. Each
 * attribute getter uses its own decoded attribute name.
 */
package app.tracking;

import org.w3c.dom.Node;

class XmlElementWrapper {

    private final Node node;

    XmlElementWrapper(Node node) {
        // Rejects a null node with a decoded message, so every getter can pass node straight to
        // XmlUtils.
        Preconditions.checkNotNull(node,
                StringDecoder.decode(""));
        this.node = node;
    }

    Integer getIntegerValue() {
        return XmlUtils.getIntAttribute(node, StringDecoder.decode(""));
    }

    String getText() {
        return XmlUtils.getText(node);
    }

    String getStringValue() {
        return XmlUtils.getAttribute(node, StringDecoder.decode(""));
    }

    Integer getInteger() {
        return XmlUtils.getIntAttribute(node, StringDecoder.decode(""));
    }


}
