/*
 * Carries one EventBus event. flag1 names the kind; MainActivity handles "qrcodeResult" and reads
 * its map's "callback" and "result" keys.
 */
package com.telvolio.webapp.modes;

import java.util.Map;

public class EventBusMessage {

    public String flag1;
    private Map<String, String> mapData;

    public Map<String, String> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, String> mapData) {
        this.mapData = mapData;
    }
}
