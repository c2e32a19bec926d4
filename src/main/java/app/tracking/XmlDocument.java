package app.tracking;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** A VAST document: its ads and the error urls its root names. */
class XmlDocument {
    private Node root;

    void parse2(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setCoalescing(true);
        root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    List<AdNodeReader> getItems() {
        List<AdNodeReader> items = new ArrayList<>();
        List<Node> ads = XmlUtils.findChildren(root, StringDecoder.decode(""));
        if (ads == null) {
            return items;
        }
        for (Node ad : ads) {
            items.add(new AdNodeReader(ad));
        }
        return items;
    }

    List<String> getTextList() {
        return XmlUtils.getTexts(root, StringDecoder.decode(""));
    }
}
