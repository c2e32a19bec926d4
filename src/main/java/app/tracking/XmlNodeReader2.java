/*
 * Base for readers that look up child elements, by decoded names, below one wrapped DOM Node and
 * turn them into text lists or typed reader objects. Every lookup returns a new list, never null.
 * An empty list comes back when an expected child is missing, so callers can iterate or addAll at
 * once. Nested lookups keep only non-null nodes, and text lookups keep only non-empty text.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

abstract class XmlNodeReader2
{
    /**
     * Root of every lookup, fixed at construction.
     */
    protected final Node node;

    XmlNodeReader2(Node node)
    {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    /**
     * Collects the non-empty text of each direct child with the decoded name; children with empty
     * text are skipped.
     */
    ArrayList<String> getChainUrls()
    {
        ArrayList<String> result = new ArrayList<>();
        List<Node> nodes = XmlUtils.findChildren(node, StringDecoder.decode(""));
        if (nodes == null)
        {
            return result;
        }
        for(Node curNode : nodes)
        {
            String textContent = XmlUtils.getText(curNode);
            if (!TextUtils.isEmpty(textContent))
            {
                result.add(textContent);
            }
        }

        return result;
    }

    /**
     * Walks three levels: one container child, its matching children, a single sub-child of each,
     * then all of that sub-child's matching children. A child without the sub-child is skipped.
     */
    List<AdCreativeNode> getCreativeNodes()
    {
        List<AdCreativeNode> creativeNodes = new ArrayList<>();
        Node curNode = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (curNode == null)
        {
            return creativeNodes;
        }
        List<Node> mediaNodes = XmlUtils.findChildren(curNode, StringDecoder.decode(""));
        if (mediaNodes == null)
        {
            return creativeNodes;
        }
        // The loop variable node shadows the field, so lookups inside the loop search below each
        // list element and not below the wrapped root.
        for(Node node : mediaNodes)
        {
            Node mediaFile = XmlUtils.findChild(node, StringDecoder.decode(""));
            if (mediaFile == null)
            {
                continue;
            }
            List<Node> curNodes = XmlUtils.findChildren(mediaFile, StringDecoder.decode(""));
            if (curNodes == null)
            {
                continue;
            }
            for(Node curNode1 : curNodes)
            {
                if (curNode1 != null)
                {
                    creativeNodes.add(new AdCreativeNode(curNode1));
                }
            }

        }

        return creativeNodes;
    }

    /**
     * Two levels: one container child, then each of its matching children, wrapped in its own
     * AdTextNodeReader.
     */
    List<AdTextNodeReader> getTextNodeReaders()
    {
        List<AdTextNodeReader> result = new ArrayList<>();
        Node curNode = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (curNode == null)
        {
            return result;
        }

        List<Node> nodes = XmlUtils.findChildren(curNode, StringDecoder.decode(""));
        if (nodes == null)
        {
            return result;
        }
        for(Node node : nodes)
        {
            if (node != null)
            {
                result.add(new AdTextNodeReader(node));
            }
        }

        return result;
    }

    /**
     * Items lacking the event child are skipped, so the result can hold fewer readers than there
     * are items.
     */
    List<XmlAdParser> getTrackingNodes()
    {
        List<XmlAdParser> result = new ArrayList<>();
        Node curNode = XmlUtils.findChild(node, StringDecoder.decode(""));
        if (curNode == null)
        {
            return result;
        }

        List<Node> events = XmlUtils.findChildren(curNode, StringDecoder.decode(""));
        if (events == null)
        {
            return result;
        }
        for(Node node : events)
        {
            Node eventNode = XmlUtils.findChild(node, StringDecoder.decode(""));
            if (eventNode != null)
            {
                result.add(new XmlAdParser(eventNode));
            }
        }

        return result;
    }

    /**
     * Gathers text the same way as getChainUrls, under a different decoded child name.
     */
    ArrayList<String> getKeywords()
    {
        ArrayList<String> texts = new ArrayList<>();
        List<Node> nodes = XmlUtils.findChildren(node, StringDecoder.decode(""));
        if (nodes == null)
        {
            return texts;
        }
        for(Node curNode : nodes)
        {
            String text = XmlUtils.getText(curNode);
            if (!TextUtils.isEmpty(text))
            {
                texts.add(text);
            }
        }

        return texts;
    }
}
