package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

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
        ArrayList<String> items = new ArrayList<>();
        List<Node> children = XmlUtils.findChildren(XmlUtils.findChild(node, StringDecoder.decode("")), StringDecoder.decode(""));
        if (children == null) {
            return items;
        }
        for (Node child : children) {
            String text = XmlUtils.getText(child);
            if (!TextUtils.isEmpty(text)) {
                items.add(text);
            }
        }
        return items;
    }
}
