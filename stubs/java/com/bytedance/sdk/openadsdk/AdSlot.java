/* Stand-in for the closed CSJ SDK with its GroMore mediation; see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the code id, and the app's own data, which custom networks may read. */
public class AdSlot {
    private final String codeId;
    private final String userData;

    private AdSlot(String codeId, String userData) {
        this.codeId = codeId;
        this.userData = userData;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserData() {
        return userData;
    }

    public static class Builder {
        private String codeId;
        private String userData;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserData(String userData) {
            this.userData = userData;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, userData);
        }
    }
}
