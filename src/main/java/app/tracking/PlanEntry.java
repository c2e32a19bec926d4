/*
 * Pairs a plan id with a PushTask, mapped to the JSON keys "plan" and "data", with value equality
 * over both fields.
 */
package app.tracking;

public class PlanEntry {

    @JsonKey(name = "plan")
    private long planId;

    @JsonKey(name = "data")
    private PushTask data;

    public PlanEntry(long planId, PushTask data) {
        this.planId = planId;
        this.data = data;
    }

    public long getPlanId() {
        return planId;
    }

    public PushTask getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanEntry)) {
            return false;
        }
        PlanEntry other = (PlanEntry) obj;
        if (this.planId != other.planId) {
            return false;
        }
        // data must be non-null. equals, hashCode and isComplete all dereference it and throw
        // NullPointerException otherwise.
        return this.data.equals(other.data);
    }

    @Override
    public int hashCode() {
        long id = this.planId;
        // Folds the 64-bit id into 32 bits the way Long.hashCode does; for example, id 1L<<32
        // folds to 1, giving 31 + data.hashCode().
        return (((int) (id ^ (id >>> 32))) * 31) + this.data.hashCode();
    }

    boolean isComplete() {
        return this.data.isComplete();
    }
}
