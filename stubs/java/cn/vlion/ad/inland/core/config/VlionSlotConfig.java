/* Stand-in for the closed Vlion ("Menta") ad SDK: answers with a plain ad; see core.init.VlionSDk. */
package cn.vlion.ad.inland.core.config;

public class VlionSlotConfig {
    private VlionSlotConfig() {
    }

    public static class Builder {
        public Builder setSlotID(String slotId) {
            return this;
        }

        public Builder setSize(float width, float height) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setImageScale(int scale) {
            return this;
        }

        public VlionSlotConfig build() {
            return new VlionSlotConfig();
        }
    }
}
