/*
 * Groups an event's description, address, latitude and longitude, time of occurrence and a list of
 * involved rivers, each river being an id, a name and a flag. Latitude and longitude are strings,
 * so any numeric use needs parsing. No member computes or checks a value; unset fields stay at
 * Java's null or false.
 */
package com.elrerel.grid.bean.response;

import java.util.List;

public class TurnToEvent {
    private String desc;
    private List<InvolvedRiverBean> involvedRiver;
    private String eventAddress;
    private String eventLat;
    private String eventLng;
    private String happenTime;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself, so changes made through it change this event.
     */
    public List<InvolvedRiverBean> getInvolvedRiver() {
        return involvedRiver;
    }

    public void setInvolvedRiver(List<InvolvedRiverBean> involvedRiver) {
        this.involvedRiver = involvedRiver;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public String getEventLat() {
        return eventLat;
    }

    public void setEventLat(String eventLat) {
        this.eventLat = eventLat;
    }

    public String getEventLng() {
        return eventLng;
    }

    public void setEventLng(String eventLng) {
        this.eventLng = eventLng;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public static class InvolvedRiverBean {
        private String id;
        private String name;
        /**
         * A primitive boolean, so a river whose value was never set reads as false through isEmpty
         * rather than null.
         */
        private boolean empty;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
    }
}
