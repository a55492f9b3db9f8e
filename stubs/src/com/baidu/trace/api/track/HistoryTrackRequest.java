// Stand-in for Baidu Trace SDK: asks for the points of an entity between two times (seconds), one page at a time.
package com.baidu.trace.api.track;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

public class HistoryTrackRequest {
    int tag;
    long serviceId;
    String entityName;
    long startTime, endTime;
    int pageIndex = 1, pageSize = 100;
    /**
     * Processed, process option, supplement mode, output coordinate type and service id are
     * stored, but nothing in this stub reads them; the real request sends them to the service.
     */
    boolean processed;
    ProcessOption processOption;
    SupplementMode supplementMode = SupplementMode.no_supplement;
    SortType sortType = SortType.asc;
    CoordType coordTypeOutput = CoordType.bd09ll;

    public HistoryTrackRequest() {
    }

    public HistoryTrackRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public void setTag(int tag) { this.tag = tag; }
    public int getTag() { return tag; }
    public void setServiceId(long serviceId) { this.serviceId = serviceId; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getEntityName() { return entityName; }
    public void setStartTime(long seconds) { this.startTime = seconds; }
    public void setEndTime(long seconds) { this.endTime = seconds; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setProcessed(boolean processed) { this.processed = processed; }
    public void setProcessOption(ProcessOption option) { this.processOption = option; }
    public void setSupplementMode(SupplementMode mode) { this.supplementMode = mode; }
    public void setSortType(SortType sortType) { this.sortType = sortType; }
    public void setCoordTypeOutput(CoordType type) { this.coordTypeOutput = type; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public int getPageIndex() { return pageIndex; }
    public int getPageSize() { return pageSize; }
    public SortType getSortType() { return sortType; }
}
