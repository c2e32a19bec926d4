/*
 * Navigates from one ad XML element to its typed child wrappers, returning an AdTextNode or
 * AdListNode for a named child and null when that child is absent, and reads one attribute of the
 * element itself.
 */
package app.tracking;

import org.w3c.dom.Node;

class AdNodeReader {

    private final Node node;

    AdNodeReader(Node node) {

        Preconditions.checkNotNull(node);

        this.node = node;
    }

    AdTextNode getFirstChildNode() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return child != null ? new AdTextNode(child) : null;
    }

    String getNodeText() {

        return XmlUtils.getAttribute(node, StringDecoder.decode(""));
    }

    AdListNode getChildListNode() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return child != null ? new AdListNode(child) : null;
    }
}
