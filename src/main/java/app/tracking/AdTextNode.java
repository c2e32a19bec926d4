/*
 * Subclass of XmlNodeReader2 whose only addition returns the text of one decoded child of the
 * wrapped node.
 */
package app.tracking;

import org.w3c.dom.Node;

class AdTextNode extends XmlNodeReader2 {

    AdTextNode(Node node) {
        super(node);
    }

    String getNodeText() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }
}
