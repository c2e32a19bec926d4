package com.fenreto.d;

/** The push payload's messages and their number-coded values; only the parts the SDK reads. */
public final class A {
    private A() {
    }

    public static final class AndroidConfig {
        private AndroidConfig() {
        }

        /** A message's delivery priority, by its number. */
        public static final class MessagePriority {
            private final int number;

            private MessagePriority(int number) {
                this.number = number;
            }

            public static MessagePriority forNumber(int number) {
                return new MessagePriority(number);
            }

            public int getNumber() {
                return number;
            }
        }
    }

    /** The custom part of a payload: the action a click on the message runs. */
    public static final class AndroidCustomData {
        private Action action;

        public Action getAction() {
            return action;
        }

        public static final class Action {
            private ActionType actionType;
            private String actionUrl;

            public boolean hasActionType() {
                return actionType != null;
            }

            public ActionType getActionType() {
                return actionType;
            }

            public boolean hasActionUrl() {
                return actionUrl != null;
            }

            public String getActionUrl() {
                return actionUrl;
            }

            /** The kind of an action, by its number. */
            public static final class ActionType {
                private final int number;

                private ActionType(int number) {
                    this.number = number;
                }

                public static ActionType forNumber(int number) {
                    return new ActionType(number);
                }

                public int getNumber() {
                    return number;
                }
            }
        }
    }
}
