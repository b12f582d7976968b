package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt.
 */
public class OrderResultInfo {
    private final String mCpOrderNumber;
    private final String mTransNo;

    public OrderResultInfo(String cpOrderNumber, String transNo) {
        mCpOrderNumber = cpOrderNumber;
        mTransNo = transNo;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getTransNo() {
        return mTransNo;
    }

    @Override
    public String toString() {
        return mCpOrderNumber + "/" + mTransNo;
    }
}
