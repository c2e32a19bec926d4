package app.tracking;

import java.util.ArrayList;

import org.w3c.dom.Node;

/** One extension of a VAST ad: its type, its two values and the urls it reports to. */
class XmlNodeReader {
    private final Node node;

    XmlNodeReader(Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    String getAttribute() {
        return XmlUtils.getAttribute(node, StringDecoder.decode(""));
    }

    String getText() {
        return XmlUtils.getText(XmlUtils.findChild(node, StringDecoder.decode("")));
    }

    String getSummary() {
        return XmlUtils.getText(XmlUtils.findChild(node, StringDecoder.decode("")));
    }

    ArrayList<String> getListItems() {
        return XmlUtils.getTexts(XmlUtils.findChild(node, StringDecoder.decode("")), StringDecoder.decode(""));
    }
}
