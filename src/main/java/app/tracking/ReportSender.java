package app.tracking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ReportSender implements SessionProvider {
    ReportSender() {}

    @Override
    public void reportEvent(String eventName, String sessionId, Map<String, String> params) {
        Intrinsics.checkParameterIsNotNull(eventName, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(sessionId, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
        Map<String, String> parameters = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameters.put(entry.getKey(), entry.getValue());
        }

        // in debug builds a readable summary of the event is stored as an extra
        if (SdkHost.INSTANCE.isDebug()) {
            String argumentList;
            if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                argumentList = StringDecoder.decode("");
            } else {
                argumentList = params.get(StringDecoder.decode(""));
                if (argumentList == null) {
                    argumentList = sessionId;
                }
            }

            StringBuilder builder = new StringBuilder();
            String string = params.get(StringDecoder.decode(""));
            if (string == null) {
                string = StringDecoder.decode("");
            }

            int indexOf = TextUtils2.contains((CharSequence)string, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null) ? TextUtils2.indexOf((CharSequence)string, StringDecoder.decode(""), 0, false, 6, (Object)null) : string.length();
            if (string == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                String substring = string.substring(0, indexOf);
                Intrinsics.checkExpressionValueIsNotNull(substring, StringDecoder.decode(""));
                String extraValue = params.get(Intrinsics.areEqual(sessionId, StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));
                Formats formats = Formats.INSTANCE;
                String resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{params.get(StringDecoder.decode(""))}, 1));
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                formats = Formats.INSTANCE;
                resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{extraValue}, 1));
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    formats = Formats.INSTANCE;
                    resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{sessionId}, 1));
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                    formats = Formats.INSTANCE;
                    resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{argumentList}, 1));
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                } else {
                    formats = Formats.INSTANCE;
                    resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{sessionId}, 1));
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                    formats = Formats.INSTANCE;
                    resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{argumentList}, 1));
                    Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                    builder.append(resultFormatted);
                }
                formats = Formats.INSTANCE;
                resultFormatted = String.format(StringDecoder.decode(""), Arrays.copyOf(new Object[]{substring}, 1));
                Intrinsics.checkExpressionValueIsNotNull(resultFormatted, StringDecoder.decode(""));
                builder.append(resultFormatted);
                Object object;
                if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else if (Intrinsics.areEqual(argumentList, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                } else if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                builder.append("\n");
                if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                    if (TextUtils2.contains((CharSequence)argumentList, (CharSequence)StringDecoder.decode(""), false, 2, (Object)null)) {
                        builder.append(StringDecoder.decode(""));
                        builder.append(params.get(StringDecoder.decode("")));
                    }
                } else if (Intrinsics.areEqual(sessionId, StringDecoder.decode(""))) {
                    builder.append(StringDecoder.decode(""));
                    object = params.get(StringDecoder.decode(""));
                    if (object == null) {
                        object = StringDecoder.decode("");
                    }

                    builder.append((String)object);
                }

                SdkHost sdkHost = SdkHost.INSTANCE;
                String extraName = StringDecoder.decode("");
                String summary = builder.toString();
                Intrinsics.checkExpressionValueIsNotNull(summary, StringDecoder.decode(""));
                sdkHost.setExtra(extraName, summary);
            }
        }

        SdkHost.INSTANCE.getReporter().report(eventName, sessionId, (Map)parameters);
    }

    @Override
    public long getTimeout() {
        return Reporter.getServerTime();
    }

    @Override
    public String getSessionId() {
        return SdkHost.INSTANCE.getLifecycle().getSessionId();
    }
}
