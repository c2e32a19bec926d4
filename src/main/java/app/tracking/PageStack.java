/*
 * Keeps one process-wide chain of EventNodes in static fields and flushes it to the event logger.
 * addPage appends at the tail. Each node's parent points to the newer node and its next to the
 * older one, so head is the oldest node and tail the newest. dispatchSessionEvent picks a stop
 * node from the action type, then logs and removes nodes from the head until it reaches that node.
 * It returns the last page URL seen.
 */
package app.tracking;

public final class PageStack {

    /**
     * Head and tail are both null when the chain is empty; dispatchSessionEvent clears tail
     * whenever it empties head.
     */
    private static EventNode head;
    /**
     * Set from the message of each PageEvent that dispatchSessionEvent logs, and cleared to null
     * after a pause or end.
     */
    private static String currentUrl;
    private static EventNode tail;

    public static final Companion Companion = new Companion(null);

    public static final String getCurrentUrl() {
        return currentUrl;
    }

    public static final void setHead(EventNode node) {
        head = node;
    }

    public static final EventNode getHead() {
        return head;
    }

    public static final EventNode getTail() {
        return tail;
    }

    public static final void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public static final void setTail(EventNode node) {
        tail = node;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final EventNode getTail() {
            return PageStack.getTail();
        }

        public final void setTail(EventNode node) {
            PageStack.setTail(node);
        }

        public final String getCurrentUrl() {
            return PageStack.getCurrentUrl();
        }

        public final void setCurrentUrl(String str) {
            PageStack.setCurrentUrl(str);
        }

        /**
         * The first node becomes both head and tail. Otherwise the old tail's parent is set to the
         * new node and the new node's next to the old tail, then the new node becomes the tail.
         * Example: adding A then B gives head A, tail B, A.parent B, B.next A.
         */
        public final void addPage(EventNode eventNode) {
            Checks.checkParameter(eventNode, StringDecoder.decode(""));
            if (getHead() == null && getTail() == null) {
                setHead(eventNode);
                setTail(getHead());
                return;
            }
            EventNode tail = getTail();
            if (tail != null) {
                tail.setParent(eventNode);
            }
            eventNode.setNext(getTail());
            setTail(eventNode);
            if (getHead() == null) {
                setHead(eventNode);
            }
        }

        /**
         * Walks from head to tail through parent links and stamps the current launch type on nodes
         * with no scope yet; nodes that already have one keep it. It requires a TrackerConfig
         * instance.
         */
        public final void refreshPages() {
            TrackerConfig instance = TrackerConfig.getInstance();
            Checks.checkNotNull(instance, StringDecoder.decode(""));
            LaunchType launchType = instance.getLaunchType();
            for (EventNode head = getHead(); head != null; head = head.getParent()) {
                if (head.getScope() == null) {
                    head.setScope(launchType);
                }
            }
        }

        public final String dispatchSessionEvent(TrackingTypes.TrackingAction type) {
            Checks.checkParameter(type, StringDecoder.decode(""));
            // Session pause and end flush the whole chain; any other action keeps the newest page
            // and what follows it.
            TransitionType transition = PageStack.switchOnType(type);
            refreshPages();
            String str = null;
            EventNode eventNode = getTail();
            // Example with the chain P1, C1, P2, C2 from head to tail, where P is a page event and
            // C a click. From C2 the walk passes P2 (the first page event) and C1, reaching P1,
            // the second. Stepping newer from P1 gives C1, then P2, which stops the scan. P1 and
            // C1 are then logged and removed, leaving P2 and C2. If the head is reached without
            // being the second page event, nothing is logged and null is returned.
            if (transition == TransitionType.PAGE_TRANSFOR) {
                // Walk from the newest node towards older ones up to the second page event,
                // then back towards newer ones to the first page or leave event.
                int i = 0;
                while (eventNode != null) {
                    if (!(eventNode instanceof PageEvent) || ++i < 2) {
                        if (Checks.areEqual(eventNode, getHead())) {
                            return null;
                        }
                        eventNode = eventNode.getNext();
                        continue;
                    }
                    for (eventNode = eventNode.getParent(); !(eventNode instanceof PageEvent) && !(eventNode instanceof EventMessage) && eventNode != null; eventNode = eventNode.getParent()) {
                    }
                    break;
                }
                // The newer-ward step runs past the tail to null when no newer page or leave event
                // exists; in that case nothing is flushed.
                if (eventNode == null) {
                    return null;
                }
            } else {
                eventNode = null;
            }
            String str2 = str;
            // Pops from the head until it equals the stop node, or until the chain is empty when
            // the stop node is null. Each node type maps to its own EventFactory record, and nodes
            // of other types are removed without being logged.
            while (!Checks.areEqual(getHead(), eventNode) && getHead() != null) {
                EventNode head = getHead();
                if (head instanceof PageEvent) {
                    EventNode current = getHead();
                    if (current != null) {
                        // The record's message becomes the current URL and the candidate return
                        // value, so after the loop it holds the message of the last page event
                        // flushed.
                        TrackingRecord record = EventFactory.createPageEventWithDefault((PageEvent) current, null, 1, null);
                        if (record != null) {
                            String message = record.getMessage();
                            setCurrentUrl(record.getMessage());
                            str2 = message;
                        }
                        EventLogger2.logWithTag(StringDecoder.decode(""), record != null ? record.toMap() : null, StringDecoder.decode(""));
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                } else if (head instanceof EventMessage) {
                    EventNode current = getHead();
                    if (current != null) {
                        EventLogger2.logWithTag(StringDecoder.decode(""), EventFactory.createLeaveEvent((EventMessage) current).toMap(), StringDecoder.decode(""));
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                } else if (head instanceof ClickEvent) {
                    EventNode current = getHead();
                    if (current != null) {
                        EventLogger2.logWithTag(StringDecoder.decode(""), EventFactory.createClickEvent((ClickEvent) current).toMap(), StringDecoder.decode(""));
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                } else if (head instanceof ExposeEvent) {
                    EventNode current = getHead();
                    if (current != null) {
                        EventLogger2.log(StringDecoder.decode(""), EventFactory.createExposeEvent((ExposeEvent) current).toParams());
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                } else if (head instanceof SessionEntry) {
                    EventNode current = getHead();
                    if (current != null) {
                        EventLogger2.log(StringDecoder.decode(""), EventFactory.createSessionEvent((SessionEntry) current).toMap());
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                } else if (head instanceof PageEntry) {
                    EventNode current = getHead();
                    if (current != null) {
                        EventLogger2.log(StringDecoder.decode(""), EventFactory.createActionEvent((PageEntry) current).toParams());
                    } else {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                }
                EventNode oldHead = getHead();
                // The new head's next link is cleared so that no node keeps a link to a flushed
                // one.
                setHead(oldHead != null ? oldHead.getParent() : null);
                EventNode newHead = getHead();
                if (newHead != null) {
                    newHead.setNext((EventNode) null);
                }
            }
            if (getHead() == null) {
                setTail((EventNode) null);
            }
            // Falls back to the stored current URL when no page event was flushed.
            String result;
            if (str2 != null) {
                result = str2;
            } else {
                result = getCurrentUrl();
            }
            // The URL is cleared only after the result is chosen, so a pause or end still returns
            // the last URL before resetting it.
            if (transition == TransitionType.PAUSE || transition == TransitionType.CLOSE) {
                setCurrentUrl(str);
            }
            return result;
        }
    }

    /**
     * SESSION_PAUSE and SESSION_END map to their own transitions; every other action counts as a
     * page transfer.
     */
    private static final TransitionType switchOnType(TrackingTypes.TrackingAction type) {
        switch (type) {
            case SESSION_PAUSE:
                return TransitionType.PAUSE;
            case SESSION_END:
                return TransitionType.CLOSE;
            default:
                return TransitionType.PAGE_TRANSFOR;
        }
    }
}
