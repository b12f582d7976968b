package com.vivo.unionsdk.open;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt.
 */
public class VivoPayInfo {
    private final Map<String, String> mValues;

    private VivoPayInfo(Map<String, String> values) {
        mValues = values;
    }

    public String getCpOrderNo() {
        return mValues.get("cpOrderNo");
    }

    @Override
    public String toString() {
        return mValues.toString();
    }

    public static class Builder {
        private final Map<String, String> mValues = new TreeMap<>();

        private Builder put(String key, String value) {
            mValues.put(key, value);
            return this;
        }

        public Builder setAppId(String value) {
            return put("appId", value);
        }

        public Builder setCpOrderNo(String value) {
            return put("cpOrderNo", value);
        }

        public Builder setExtInfo(String value) {
            return put("extInfo", value);
        }

        public Builder setNotifyUrl(String value) {
            return put("notifyUrl", value);
        }

        public Builder setOrderAmount(String value) {
            return put("orderAmount", value);
        }

        public Builder setProductDesc(String value) {
            return put("productDesc", value);
        }

        public Builder setProductName(String value) {
            return put("productName", value);
        }

        public Builder setBalance(String value) {
            return put("balance", value);
        }

        public Builder setVipLevel(String value) {
            return put("vipLevel", value);
        }

        public Builder setRoleLevel(String value) {
            return put("roleLevel", value);
        }

        public Builder setParty(String value) {
            return put("party", value);
        }

        public Builder setRoleId(String value) {
            return put("roleId", value);
        }

        public Builder setRoleName(String value) {
            return put("roleName", value);
        }

        public Builder setServerName(String value) {
            return put("serverName", value);
        }

        public Builder setVivoSignature(String value) {
            return put("vivoSignature", value);
        }

        public Builder setExtUid(String value) {
            return put("extUid", value);
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new TreeMap<>(mValues));
        }
    }
}
