/*
 * Maps the sampling_ratio list of a server reply, where each entry pairs an event type with the
 * float ratio that EventSampler stores for that type.
 */
package app.tracking;

import java.util.List;

public class SamplingConfig {
    @JsonName(name = "sampling_ratio")
    public List<SamplingRatio> ratios;

    public class SamplingRatio {
        @JsonName(name = "type")
        public String type;
        @JsonName(name = "ratio")
        public float ratio;
    }
}
