/*
 * Reads a list-shaped ad element held in the node field inherited from XmlNodeReader2: one getter
 * returns a child's text, and the other descends into a container child and wraps each of its
 * matching children in an XmlNodeReader. getChildAds returns an empty list rather than null when
 * the container or its children are missing.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

class AdListNode extends XmlNodeReader2 {

    AdListNode(Node node) {
        super(node);
    }

    String getNodeText() {

        Node child = XmlUtils.findChild(node, StringDecoder.decode(""));

        return XmlUtils.getText(child);
    }

    List<XmlNodeReader> getChildAds() {

        List<XmlNodeReader> results = new ArrayList<>();

        // Ads are grandchildren: the container child is located first, then its own children are
        // listed.
        Node parentNode = XmlUtils.findChild(node, StringDecoder.decode(""));

        if (parentNode == null)
            return results;

        List<Node> ads = XmlUtils.findChildren(parentNode, StringDecoder.decode(""));

        if (ads == null)
            return results;

        for (Node adNode : ads) {

            // Null entries in the child list are dropped rather than wrapped.
            if (adNode != null)
                results.add(new XmlNodeReader(adNode));
        }

        return results;
    }
}
