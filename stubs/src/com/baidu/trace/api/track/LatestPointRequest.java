// Stand-in for Baidu Trace SDK: asks for the newest point of an entity.
package com.baidu.trace.api.track;

public class LatestPointRequest {
    int tag;
    long serviceId;
    String entityName;

    public LatestPointRequest() {
    }

    public LatestPointRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public void setTag(int tag) { this.tag = tag; }
    public int getTag() { return tag; }
    public void setServiceId(long serviceId) { this.serviceId = serviceId; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getEntityName() { return entityName; }
}
