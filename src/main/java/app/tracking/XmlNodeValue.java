package app.tracking;

import org.w3c.dom.Node;

class XmlNodeValue {

    private final Node node;

    XmlNodeValue(Node node) {
        Preconditions.checkNotNull(node, StringDecoder.decode(""));
        this.node = node;
    }

    String getNodeText() {
        return XmlUtils.getText(node);
    }

    String getNodeAttribute() {
        return XmlUtils.getAttribute(node, StringDecoder.decode(""));
    }
}
