/*
 * Holds one XMLTV channel (its id and display names) together with a nested holder for one
 * programme's start, end and title. The id has a setter only, and displayNames stays null until it
 * is set.
 */
package com.github.tvbox.osc.bean;

import java.util.List;

/** A channel of an XMLTV guide: its id and display names. */
public class XmlTv {
    private String id;
    private List<String> displayNames;

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(List<String> displayNames) {
        this.displayNames = displayNames;
    }

    /** One programme of the guide: its start and end time text and its title. */
    public class XmlprogrammeEpgData {
        /**
         * Times are kept as the guide's own text, and nothing here parses them. The class is an
         * inner (non-static) class, so an instance can only be made through an XmlTv object, as
         * xmlTv.new XmlprogrammeEpgData().
         */
        private String startTime;
        private String endTime;
        private String title;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
