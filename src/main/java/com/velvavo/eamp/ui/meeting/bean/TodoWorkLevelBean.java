package com.velvavo.eamp.ui.meeting.bean;

import java.util.List;

/**
 * @description：    字典 "workLevel"（紧急程度）: {"workLevel":{"options":[{"name":..,"value":..}]}}
 */
public class TodoWorkLevelBean {

    private WorkLevelBean workLevel;

    public WorkLevelBean getWorkLevel() {
        return workLevel;
    }

    public void setWorkLevel(WorkLevelBean workLevel) {
        this.workLevel = workLevel;
    }

    public static class WorkLevelBean {

        private List<OptionsBean> options;

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        /**
         * An option pairs a display name with its value, both kept as strings.
         */
        public static class OptionsBean {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
