/*
 * Holds one response of grouped counts. The outer object links four nested count groups plus a
 * bare int, and each nested type is a plain holder that is set and read through its accessors. No
 * value is computed here: every count, including each total, is stored exactly as given, so
 * nothing keeps a total equal to the sum of its parts. Object references start null and int fields
 * start at 0 until their setters run.
 */
package com.elrerel.grid.bean.response;

public class MainCaseNumFour {
    private EventBean event;
    private PersonBean person;
    /**
     * place is a plain int next to the placeNew object. The two are independent, and neither
     * setter touches the other.
     */
    private int place;
    private OrgnizationBean orgnization;
    private PlaceNew placeNew;

    public PlaceNew getPlaceNew() {
        return placeNew;
    }

    /**
     * Stores the reference as passed, so later changes to that PlaceNew object show through
     * getPlaceNew, and passing null clears it.
     */
    public void setPlaceNew(PlaceNew placeNew) {
        this.placeNew = placeNew;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public PersonBean getPerson() {
        return person;
    }

    public void setPerson(PersonBean person) {
        this.person = person;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public OrgnizationBean getOrgnization() {
        return orgnization;
    }

    public void setOrgnization(OrgnizationBean orgnization) {
        this.orgnization = orgnization;
    }

    public static class EventBean {
        private int done;
        private int dealing;

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public int getDealing() {
            return dealing;
        }

        public void setDealing(int dealing) {
            this.dealing = dealing;
        }
    }

    public static class OrgnizationBean {
        private int social;
        private int nonPublic;

        public int getSocial() {
            return social;
        }

        public void setSocial(int social) {
            this.social = social;
        }

        public int getNonPublic() {
            return nonPublic;
        }

        public void setNonPublic(int nonPublic) {
            this.nonPublic = nonPublic;
        }
    }
    /**
     * Unlike the other nested types, its two fields are public, so code can write them directly
     * and skip the setters. Both routes change the same field.
     */
    public static class PlaceNew{
        public int financeLike;
        public int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFinanceLike() {
            return financeLike;
        }

        public void setFinanceLike(int financeLike) {
            this.financeLike = financeLike;
        }
    }

    /**
     * total is held apart from family, focusControl and focusService and is never derived from
     * them.
     */
    public static class PersonBean {
        private int total;
        private int family;
        private int focusControl;
        private int focusService;

        public int getFamily() {
            return family;
        }

        public void setFamily(int family) {
            this.family = family;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFocusControl() {
            return focusControl;
        }

        public void setFocusControl(int focusControl) {
            this.focusControl = focusControl;
        }

        public int getFocusService() {
            return focusService;
        }

        public void setFocusService(int focusService) {
            this.focusService = focusService;
        }
    }
}
