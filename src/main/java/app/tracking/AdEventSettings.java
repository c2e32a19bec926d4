package app.tracking;

public final class AdEventSettings {
    private static String prefix;
    private static String part01;
    private static String part02;
    private static String part03;
    private static String part04;
    private static String part05;
    private static String part06;
    private static String part07;
    private static String part08;
    private static String part09;
    private static String part10;
    private static String part11;
    private static String part12;
    private static String part13;
    private static String part14;
    private static String part15;
    private static String part16;
    private static String part17;
    private static String part18;
    private static String part19;
    private static String part20;
    private static String part21;
    private static String part22;
    private static String part23;
    private static String part24;
    private static String part25;
    private static String part26;
    private static String part27;
    private static String part28;
    private static String part29;
    private static String part30;
    private static String part31;
    private static String part32;
    private static String part33;
    private static String part34;
    private static String part35;
    private static String part36;
    private static String part37;
    private static String part38;
    private static String part39;
    private static String part40;
    private static String part41;
    private static String part42;
    private static String part43;
    private static String part44;
    private static String part45;
    private static String part46;
    private static String part47;
    private static String part48;
    private static String part49;
    private static String part50;
    private static String part51;
    private static String part52;
    private static String part53;
    private static String part54;
    private static String part55;
    private static String part56;
    private static String part57;
    private static String part58;
    private static String part59;
    private static String part60;
    private static String part61;
    private static String part62;
    private static String part63;
    private static String part64;
    private static String part65;
    private static String part66;
    private static String part67;
    private static String part68;

    public static final AdEventSettings INSTANCE;

    static {
        // Every field is decoded once before the instance exists and again afterwards.
        prefix = StringDecoder.decode("");
        part01 = StringDecoder.decode("");
        part02 = StringDecoder.decode("");
        part03 = StringDecoder.decode("");
        part04 = StringDecoder.decode("");
        part05 = StringDecoder.decode("");
        part06 = StringDecoder.decode("");
        part07 = StringDecoder.decode("");
        part08 = StringDecoder.decode("");
        part09 = StringDecoder.decode("");
        part10 = StringDecoder.decode("");
        part11 = StringDecoder.decode("");
        part12 = StringDecoder.decode("");
        part13 = StringDecoder.decode("");
        part14 = StringDecoder.decode("");
        part15 = StringDecoder.decode("");
        part16 = StringDecoder.decode("");
        part17 = StringDecoder.decode("");
        part18 = StringDecoder.decode("");
        part19 = StringDecoder.decode("");
        part20 = StringDecoder.decode("");
        part21 = StringDecoder.decode("");
        part22 = StringDecoder.decode("");
        part23 = StringDecoder.decode("");
        part24 = StringDecoder.decode("");
        part25 = StringDecoder.decode("");
        part26 = StringDecoder.decode("");
        part27 = StringDecoder.decode("");
        part28 = StringDecoder.decode("");
        part29 = StringDecoder.decode("");
        part30 = StringDecoder.decode("");
        part31 = StringDecoder.decode("");
        part32 = StringDecoder.decode("");
        part33 = StringDecoder.decode("");
        part34 = StringDecoder.decode("");
        part35 = StringDecoder.decode("");
        part36 = StringDecoder.decode("");
        part37 = StringDecoder.decode("");
        part38 = StringDecoder.decode("");
        part39 = StringDecoder.decode("");
        part40 = StringDecoder.decode("");
        part41 = StringDecoder.decode("");
        part42 = StringDecoder.decode("");
        part43 = StringDecoder.decode("");
        part44 = StringDecoder.decode("");
        part45 = StringDecoder.decode("");
        part46 = StringDecoder.decode("");
        part47 = StringDecoder.decode("");
        part48 = StringDecoder.decode("");
        part49 = StringDecoder.decode("");
        part50 = StringDecoder.decode("");
        part51 = StringDecoder.decode("");
        part52 = StringDecoder.decode("");
        part53 = StringDecoder.decode("");
        part54 = StringDecoder.decode("");
        part55 = StringDecoder.decode("");
        part56 = StringDecoder.decode("");
        part57 = StringDecoder.decode("");
        part58 = StringDecoder.decode("");
        part59 = StringDecoder.decode("");
        part60 = StringDecoder.decode("");
        part61 = StringDecoder.decode("");
        part62 = StringDecoder.decode("");
        part63 = StringDecoder.decode("");
        part64 = StringDecoder.decode("");
        part65 = StringDecoder.decode("");
        part66 = StringDecoder.decode("");
        part67 = StringDecoder.decode("");
        part68 = StringDecoder.decode("");
        AdEventSettings instance = new AdEventSettings();
        INSTANCE = instance;
        String decoded = StringDecoder.decode("");
        prefix = decoded;
        decoded = StringDecoder.decode("");
        part01 = decoded;
        decoded = StringDecoder.decode("");
        part02 = decoded;
        decoded = StringDecoder.decode("");
        part03 = decoded;
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part04 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part05 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part06 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part07 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part08 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part09 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part10 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part11 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part12 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part13 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part14 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part15 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part16 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part17 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part18 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part19 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part20 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part21 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part22 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part23 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part24 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part25 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part26 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part27 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part28 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part29 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part30 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part31 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part32 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part33 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part34 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part35 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part36 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part37 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part38 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part39 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part40 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part41 = builder.toString();
        decoded = StringDecoder.decode("");
        part42 = decoded;
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part43 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part44 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part45 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part46 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part47 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part48 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part49 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part50 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part51 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part52 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part53 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part54 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part55 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part56 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part57 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part58 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part59 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part60 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part61 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part62 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part63 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part64 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part65 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part66 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part67 = builder.toString();
        builder = new StringBuilder();
        builder.append(prefix);
        builder.append(StringDecoder.decode(""));
        part68 = builder.toString();
    }

    private AdEventSettings() {
    }

    public final String getPart01() {
        return part01;
    }

    public final String getPart02() {
        return part02;
    }

    public final String getPart03() {
        return part03;
    }

    public final String getPart13() {
        return part13;
    }

    public final String getPart17() {
        return part17;
    }

    public final String getPart18() {
        return part18;
    }

    public final String getPart19() {
        return part19;
    }

    public final String getPart31() {
        return part31;
    }

    public final String getPart32() {
        return part32;
    }

    public final String getPart33() {
        return part33;
    }

    public final String getPart34() {
        return part34;
    }

    public final String getPart42() {
        return part42;
    }

    public final String getPart43() {
        return part43;
    }

    public final String getPart44() {
        return part44;
    }

    public final String getPart45() {
        return part45;
    }

    public final String getPart46() {
        return part46;
    }

    public final String getPart47() {
        return part47;
    }

    public final String getPart48() {
        return part48;
    }

    public final String getPart49() {
        return part49;
    }

    public final String getPart50() {
        return part50;
    }

    public final String getPart51() {
        return part51;
    }

    public final String getPart52() {
        return part52;
    }

    public final String getPart53() {
        return part53;
    }

    public final String getPart61() {
        return part61;
    }

    public final String getPart62() {
        return part62;
    }

    public final String getPart64() {
        return part64;
    }

    public final String getPart65() {
        return part65;
    }

    public final String getPart66() {
        return part66;
    }

    public final String getPart67() {
        return part67;
    }

    /** The splash counter's skip event (hidden). */
    public final String getSkipEvent() {
        return StringDecoder.decode("");
    }

    public final String getPrefix() {
        return prefix;
    }

    /** The event names the activation, referrer and deep link parts report under (hidden). */
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;

    public static final class Companion {
        private Companion() {
        }

        public final String getPrefix() {
            return prefix;
        }

        public final String activateStartEvent() {
            return StringDecoder.decode("");
        }

        public final String activateSameTokenEvent() {
            return StringDecoder.decode("");
        }

        public final String activateNewTokenEvent() {
            return StringDecoder.decode("");
        }

        public final String getKeyPrefix() {
            return StringDecoder.decode("");
        }

        public final String getKeySuffix() {
            return StringDecoder.decode("");
        }

        /** The splash and resume materials' events (hidden). */
        public final String getTimingEvent() {
            return StringDecoder.decode("");
        }

        public final String getLoadTimeEvent() {
            return StringDecoder.decode("");
        }

        public final String getReportEvent() {
            return StringDecoder.decode("");
        }

        public final String getEventKey() {
            return StringDecoder.decode("");
        }

        public final String getStatusKey() {
            return StringDecoder.decode("");
        }

        public final String getSuccessEvent() {
            return StringDecoder.decode("");
        }

        public final String getFailureEvent() {
            return StringDecoder.decode("");
        }

        /** The push notifier's events (hidden). */
        public final String notificationShown() {
            return StringDecoder.decode("");
        }

        public final String messageSkipped() {
            return StringDecoder.decode("");
        }

        public final String webUrlOpened() {
            return StringDecoder.decode("");
        }

        public final String deepLinkOpened() {
            return StringDecoder.decode("");
        }
    }
}
