package app.tracking;

import java.util.ArrayList;

/**
 * The parameters of a purchase flow: the product, its type and the products it replaces.
 */
public class SyncRequest {
    private String sku;
    private String type;
    private ArrayList<String> oldSkus;

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public ArrayList<String> getOldSkus() {
        return oldSkus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SyncRequest request = new SyncRequest();

        private Builder() {
        }

        public Builder setSku(String sku) {
            request.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            request.type = type;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            request.oldSkus = oldSkus;
            return this;
        }

        public SyncRequest build() {
            return request;
        }
    }
}
