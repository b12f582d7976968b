package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt.
 */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
