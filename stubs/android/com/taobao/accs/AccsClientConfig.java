// Stand-in for Alibaba ACCS's client config (its SDK can't be had here): holds what the builder got.
package com.taobao.accs;

public class AccsClientConfig {
    String appKey;
    String tag;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /**
         * The secret is dropped here, unlike ACCS's builder, which keeps it.
         */
        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return config;
        }
    }
}
