/*
 * Gson targets for the schedule answer. Each day carries its time and booths, each booth carries
 * its name and contents, and each content entry carries a time and a title. The nested types are
 * Serializable so they can be put in an Intent or a Bundle.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of the schedule: its time and its booths.
 */
public class GroupScheduleData {
    /**
     * Used both as the pager tab title and as the day handed to that day's tab.
     */
    private String time;
    private ArrayList<GroupBoothScheduleData> booths;

    public String getTime() {
        return time;
    }

    public ArrayList<GroupBoothScheduleData> getBooths() {
        return booths;
    }

    public static class GroupBoothScheduleData implements Serializable {
        private String name;
        private ArrayList<ScheduleData> contents;

        public String getName() {
            return name;
        }

        public ArrayList<ScheduleData> getContents() {
            return contents;
        }
    }

    /**
     * One row of a booth's contents.
     */
    public static class ScheduleData implements Serializable {
        private String time;
        private String title;

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
