/*
 * Supplies the channel implementation; each call returns a new VivoHelper.
 */
package com.lu.channel;

import com.lu.plugin.ad.ChannelBase;

public class ChannelCreator {
    public static ChannelBase Create() {
        return new VivoHelper();
    }
}
